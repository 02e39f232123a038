/*
 * Shows the screen for a user not enrolled in P2P: onActivityCreated sets typefaces and the enroll
 * text, tints the head image, works out how many slots of slotWidth fit beside it, and places one
 * tinted dollar-sign image in the animation holder at the last slot. The slot fields it sets are
 * read by onResume, which starts a staggered animation on each non-null dot, so nothing animates
 * unless onActivityCreated ran first.
 */
package com.banking.activities.fragment;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.controller.BaseController;
import com.banking.tab.components.FontLoader;
import com.banking.utils.AppUtils;
import com.ifs.banking.fiid5399.R;

public class P2PUnregisteredFragment extends BaseController
{
    /**
     * Number of horizontal slots: fixed at 5 in landscape, derived from screen width in portrait,
     * and it can come out zero or negative when little space is left beside the head.
     */
    private int slotCount;
    private int lastSlot;
    /**
     * One entry per slot, but only dots[lastSlot] is filled here; it stays null when slotCount is
     * not positive, and then onResume animates nothing.
     */
    private ImageView[] dots;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
    	rootView = createInflater(inflater).inflate(R.layout.p2p_unregistered_layout, null);
    	return rootView;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        notifyHostProgress(0);
              
        Typeface medium = FontLoader.getTypeface(13);
        Typeface roman = FontLoader.getTypeface(9);
        ((TextView)findView(R.id.text_title)).setTypeface(medium);
        ((TextView)findView(R.id.text_top)).setTypeface(roman);
        ((TextView)findView(R.id.text_interested)).setTypeface(medium);
        
        TextView enroll = (TextView)findView(R.id.text_enroll);
        enroll.setText(AppUtils.getStringForId(R.string.p2p_unenrolled_enroll));
        enroll.setTypeface(roman);
        
        boolean landscape = AppUtils.isLandscape();
         
        int imgTextColor = getResources().getColor(R.color.FI_Color);
        
        Drawable headDrawable = getResources().getDrawable(R.drawable.p2p_not_enrolled_head);
        headDrawable.setColorFilter(imgTextColor, PorterDuff.Mode.XOR);
        
        int headWidth = headDrawable.getIntrinsicWidth();
        ImageView head = (ImageView)findView(R.id.p2p_head);
        head.setImageDrawable(headDrawable);
        
        int headPadLeft = head.getPaddingLeft();
        int headPadTop = head.getPaddingTop();
        
        // In portrait the head shifts right by a fifth of its intrinsic width (width 400 adds 80
        // px), and this padded value feeds the border calculation below.
        if (!landscape) {
            headPadLeft += (int)(headWidth * 0.2);
            head.setPadding(headPadLeft, headPadTop, head.getPaddingRight(), head.getPaddingBottom());
        }
        
        int slotWidth = dpToPx(12);
        final int topAndBottom = dpToPx(4);
        
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_not_enrolled_dollar_sign);
        int dollarSignWidth = bm.getWidth();
        
        if (landscape) {
            slotCount = 5;
        } else {   
            DisplayMetrics metrics = new DisplayMetrics();
            getHostWindowManager().getDefaultDisplay().getMetrics(metrics);
            
            // Slots span from the left edge to the middle of the space beside the head, less half
            // a dollar sign: screen 1080, head 400 and padLeft 80 give border 80 + 680/2 = 420,
            // and with a 40 px sign and 36 px slots (12 dp at density 3) slotCount = (420 - 20) /
            // 36 = 11 by integer division.
            int emptySpace = (metrics.widthPixels - headWidth);
            int border = headPadLeft + (emptySpace / 2);
            
            slotCount = (border - (dollarSignWidth / 2)) / slotWidth;
        }
        lastSlot = (slotCount - 1); 
        
        FrameLayout layout = (FrameLayout)findView(R.id.p2p_anim_holder);       
        
        Drawable bd = new BitmapDrawable(bm.copy(bm.getConfig(), true));
        ImageView dot = new ImageView(getActivity());
        dot.setVisibility(View.VISIBLE);
        
        bd.setColorFilter(imgTextColor, PorterDuff.Mode.XOR);
        dot.setImageDrawable(bd);
        
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bm.getWidth(), bm.getHeight(), Gravity.LEFT);
        // The dot sits at the last slot's offset; with 11 slots of 36 px that is 360 px from the
        // left.
        params.leftMargin = (slotWidth * (slotCount - 1));
        params.topMargin = topAndBottom;
        
        // The image is added even when slotCount is not positive, but it is stored in dots, and so
        // animated, only when at least one slot exists.
        layout.addView(dot, params);
        if (slotCount > 0) {
            dots = new ImageView[slotCount];
            dots[lastSlot] = dot;
        }
    }
    
    @Override 
    public void onPause()
    {
        super.onPause(); 
    }
    
    @Override
    public void onResume()
    {
        super.onResume(); 
        if (dots != null) {
            
            ImageView dot = null;
            
            // Each dot starts 100 ms after the one before, on top of a 200 ms base delay, so index
            // 10 starts at 1200 ms.
            for (int i = 0; i < dots.length; i++) {
                dot = dots[i];
                if (dot != null) {
                    AnimationSet set = new AnimationSet(false);
                    Animation intro = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_in);
                    Animation outro = AnimationUtils.loadAnimation(getActivity(), R.anim.p2p_unenrolled_fade_out);
                    set.addAnimation(intro);
                    // Every dot except the last gets both intro and outro; the last keeps only the
                    // intro and gets an ImageFadeListener instead.
                    if (i != lastSlot)
                        set.addAnimation(outro);
                    else
                        set.setAnimationListener(new ImageFadeListener(this, dot));
                    set.setStartOffset((i * 100) + 200);
                    dot.startAnimation(set);
                }
            }
        }
    }
    
    /**
     * Rounds dp times the host's display density to the nearest pixel, e.g. 12 dp at density 1.5
     * gives 18.
     */
    private int dpToPx(int dp)
    {
        Resources r = getHostContext().getResources();
        float spacing = r.getDisplayMetrics().density * dp;
        return Math.round(spacing);
    }

}
