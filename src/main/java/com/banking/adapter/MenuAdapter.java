/*
 * Builds the side menu from a list of MenuEntry items, where each entry's label string picks one
 * of four row types: button, horizontal separator, vertical separator or disabled placeholder.
 * Button rows show a count-aware label, an icon and a background that depend on the menu id stored
 * in preferences under "currentSelectedMenuId". Each button row's id is set to its entry's icon
 * resource, and onClick stores that id as the new selection and passes it on to the
 * ItemClickListener. setItems must be called before the list asks for rows, and setListener before
 * the first click.
 */
package com.banking.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.cache.SessionState;
import com.banking.controller.BaseController;
import com.banking.listener.ItemClickListener;
import com.banking.utils.AppUtils;
import com.banking.utils.MenuEntry;
import com.banking.utils.PrefsHelper;
import com.ifs.banking.fiid5399.R;

import java.util.List;

/**
 * Adapter for menu
 */
public class MenuAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Both heights are read once from preferences in the constructor, so later changes to those
     * preferences do not reach an existing adapter.
     */
    private final int buttonHeight;
    private final int separatorHeight;
    protected List items;
    private final Context context;

    /**
     * Static, so it is shared by every MenuAdapter; getView writes it when it binds the selected
     * button row.
     */
    private static int selectedMenuId;

    public static void setSelectedMenuId(int id) {
        selectedMenuId = id;
    }

    /**
     * Listener for listview
     */
    private ItemClickListener listener;

    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public MenuAdapter(Context context) {
        this.context = context;

        buttonHeight = PrefsHelper.getInt("buttonHeightv35");
        separatorHeight = PrefsHelper.getInt("seperatorHeight");

    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // items stays null until setItems is called, so this call needs setItems to have run
        // first.
        return items.size();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int, android.view.View,
     * android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, final View listItem, final ViewGroup parent) {
        View v = listItem;

        MenuEntry item = (MenuEntry) getItem(position);

        // The list recycles views per type, so convertView always comes from a row of the same
        // type, which the else branch below depends on.
        int type = getItemViewType(position);

        ViewHolder holder;

        if (v == null) {
            // inflate menu button item
            LayoutInflater vi = LayoutInflater.from(context);

            holder = new ViewHolder();

            switch (type) {

                case 0:
                    v = vi.inflate(R.layout.button, null);
                    // Keep the layout's own background so a row can return to it when not selected.
                    v.setTag(R.id.buttonImage, v.getBackground());

                    // In landscape a button row gets the height read from preferences and fills
                    // the list width; in portrait it keeps the layout's own size.
                    if (AppUtils.isLandscape()) {
                        final AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, buttonHeight);
                        v.setLayoutParams(param);
                    }
                    holder.container = (LinearLayout) v.findViewById(R.id.container);
                    holder.image = (ImageView) v.findViewById(R.id.buttonImage);
                    holder.text = (TextView) v.findViewById(R.id.buttonText);
                    break;

                // A horizontal separator; when no one is logged in it also gets a fixed width of
                // 65 pixels and the separator height read from preferences.
                case 1:
                    if (SessionState.getInstance().isLoggedIn()) {
                        v = vi.inflate(R.layout.horizontal_sap, null);
                    } else {
                        v = vi.inflate(R.layout.horizontal_sap, null);

                        final AbsListView.LayoutParams param = new AbsListView.LayoutParams(65, separatorHeight);
                        v.setLayoutParams(param);
                    }
                    break;

                case 2:
                    v = vi.inflate(R.layout.vertical_sap, null);
                    break;

                // A disabled placeholder row with the no-item icon; it gets no binding below,
                // since only type 0 is bound.
                case 3:
                    v = vi.inflate(R.layout.button, null);
                    v.findViewById(R.id.buttonImage).setBackgroundResource(R.drawable.icon_no_item);
                    v.setEnabled(false);

                    if (AppUtils.isLandscape()) {
                        final AbsListView.LayoutParams param = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, buttonHeight);
                        v.setLayoutParams(param);
                    }
                    break;
            }

            // The holder is stored for every type, but only button rows fill its fields and read
            // them back.
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Only button rows are bound with data; separators and placeholders keep what was set when
        // they were inflated.
        if (type == 0) {
            final int curSelectedMenuId = PrefsHelper.getInt("currentSelectedMenuId");
            final int count = PrefsHelper.getInt("prOfferCount");

            final String label = AppUtils.getStringForId(item.labelRes);
            // When purchase rewards are enabled and the stored offer count is positive, the
            // rewards entry shows the count: 1 uses the one-offer string, and 3 fills "3" into the
            // offers format.
            if (label.equals(AppUtils.getStringForId(R.string.prerewardOffersFormat)) && AppUtils.isPurchaseRewardsEnabled() && count > 0) {
                if (count == 1) {
                    holder.text.setText(AppUtils.getFormattedString(R.string.preReward_one_offer_found, new Object[]{String.valueOf(count)}));
                } else {
                    holder.text.setText(AppUtils.getFormattedString(R.string.prerewardOffersFormat, new Object[]{String.valueOf(count)}));
                }
            } else {
                // Any other label drops its "%s" placeholders and surrounding spaces, so a label
                // of "Offers %s" is shown as "Offers".
                holder.text.setText(label.replaceAll("%s", "").trim());
            }

            // The selected entry is matched by icon resource and shows its alternate icon; every
            // other entry shows its normal icon with white text.
            if (curSelectedMenuId == item.icon) {
                holder.image.setBackgroundDrawable(context.getResources().getDrawable(item.altIcon));

                selectedMenuId = curSelectedMenuId;

            } else {
                holder.image.setBackgroundDrawable(context.getResources().getDrawable(item.icon));
                holder.text.setTextColor(context.getResources().getColor(R.color.white));
            }

            // Setting the row, text and image ids to the icon resource lets onClick read the
            // entry's identity from whichever view was clicked.
            v.setId(item.icon);

            if (PrefsHelper.getInt("currentSelectedMenuId") == item.icon) {
                v.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.slider_menu_selector_alt));
            } else {
                // Restores the layout background saved under R.id.buttonImage when the row was
                // inflated, so a recycled row loses the selected look.
                v.setBackgroundDrawable((Drawable) v.getTag(R.id.buttonImage));
            }

            v.setOnClickListener(this);

            holder.text.setId(item.icon);
            holder.image.setId(item.icon);

            holder.container.setOnClickListener(this);

        }

        return v;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getViewTypeCount()
     */
    @Override
    public int getViewTypeCount() {
        // Must match the four values getItemViewType can return, 0 through 3.
        return 4;
    }

    /**
     * Set the menu items to be displayed
     *
     * @param mItems
     */
    public final void setItems(List mItems) {
        // The list is not copied and nothing is refreshed here; the new items appear on the next
        // redraw.
        this.items = mItems;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // When bill pay is shut off, the stored selection is left unchanged but the listener is
        // still told of the click.
        final int currentSelectedId = PrefsHelper.getInt("currentSelectedMenuId");
        if (v.getId() != currentSelectedId || v.getId() != R.drawable.icon_log) {
            if (!BaseController.isBillPayShutOff())
                PrefsHelper.putInt("currentSelectedMenuId", v.getId());

            listener.onItemClick(v.getId());
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemViewType(int)
     */
    @Override
    public int getItemViewType(int position) {
        // Labels are compared with resource strings: the separator string gives 2, the no-item
        // string 3, the horizontal separator string 1, and any other label 0.
        int type = 0;
        final String label = AppUtils.getStringForId(((MenuEntry) items.get(position)).labelRes);
        if (label.equals(AppUtils.getStringForId(R.string.Seperator))) {
            type = 2;

        } else if (label.equals(AppUtils.getStringForId(R.string.noitem))) {
            type = 3;
        } else if (label.equals(AppUtils.getStringForId(R.string.HSeperator))) {
            type = 1;
        } else {
            type = 0;
        }
        return type;
    }

}
