/*
 * Builds a fetch for one image whose type and id come from setters rather than from a payload.
 * ImageSizeParser reads the reply.
 */
package com.banking.model.request;

import com.banking.model.parser.ImageSizeParser;
import com.banking.model.parser.ResponseHandler;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

/**
 * Encapsulates fetching an image
 */
public final class GetImageRequest extends OAuthSignedRequest
{
    private String imageType;

    public void setImageType(String imageType)
    {
        this.imageType = imageType;
    }

    private String imageId;

    public void setImageId(String imageId)
    {
        this.imageId = imageId;
    }

    public GetImageRequest()
    {
        setMethod(2);
    }

    @Override
    public String getUrl()
    {
        // Both setters must run before this call, or the unset field is null when formatted into
        // the path. The slots are filled in order: type first, then id.
        String value = AppUtils.getFormattedString(R.string.pr_getimage_url, imageType, imageId);
        return baseUrl + value;
    }

    @Override
    public ResponseHandler createResponse(String contentType)
    {
        return new ImageSizeParser();
    }
}
