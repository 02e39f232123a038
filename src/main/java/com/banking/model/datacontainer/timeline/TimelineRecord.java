package com.banking.model.datacontainer.timeline;

import com.banking.model.datacontainer.BaseContainer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One bill-pay business date: the payment date (start) and its expected delivery date (end), each
 * at local midnight.
 */
public class TimelineRecord extends BaseContainer
{
    private Date startDate;
    private Date endDate;

    /** Parses "yyyy-MM-dd"; a text that does not parse leaves null. */
    private static Date parse(String text)
    {
        try
        {
            return new SimpleDateFormat("yyyy-MM-dd").parse(text);
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    public void setStartText(String text) {
        startDate = parse(text);
    }

    public void setEndText(String text) {
        endDate = parse(text);
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
