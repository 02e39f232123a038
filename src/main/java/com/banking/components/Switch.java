/*
 * Draws a two-state toggle beside a CompoundButton's label: a track drawable at the right edge,
 * with a thumb that slides across it and shows the on or off text. onMeasure builds the text
 * layouts and derives the switch and thumb widths. onLayout places the track and moves the thumb
 * to match the checked state, and onDraw paints the track, thumb and centred label from those
 * fields. onTouchEvent drags the thumb and, on release, commits a new checked state from the fling
 * velocity or the halfway point; setChecked keeps thumbPosition in step.
 */
package com.banking.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;

import com.ifs.banking.fiid5399.R;

public class Switch
  extends CompoundButton
{
  private static final int[] CHECKED_STATE_SET = { 16842912 };
  private float downX;
  private float downY;
  private int minFlingVelocity;
  private int switchHeight;
  private int switchMinWidth;
  private int switchPadding;
  private int switchWidth;
  /**
   * thumbLeft, thumbTop, thumbRight and thumbBottom hold the whole track's bounds as set by
   * onLayout; onDraw and the press hit-test read them.
   */
  private int thumbBottom;
  private int thumbLeft;
  /**
   * Offset of the thumb from the track's inner left edge, kept between 0 and getThumbScrollRange()
   * while dragging.
   */
  private float thumbPosition;
  private int thumbRight;
  private int thumbTextPadding;
  private int thumbTop;
  private Drawable thumbDrawable;
  private int thumbWidth;
  private ColorStateList textColors;
  private CharSequence textOff;
  private CharSequence textOn;
  private Drawable trackDrawable;
  private int touchSlop;
  /**
   * 0 means no gesture, 1 means a touch landed on the thumb but has not yet moved past touchSlop,
   * and 2 means the thumb is being dragged.
   */
  private int touchState;
  private Layout offLayout;
  private Layout onLayout;
  private TextPaint textPaint;
  private VelocityTracker velocityTracker = VelocityTracker.obtain();



  /**
   * Scratch rectangle shared by every padding lookup; each user refills it with getPadding before
   * reading it, so no value survives between calls.
   */
  private final Rect paddingRect = new Rect();

  public Switch(Context context)
  {
    this(context, null);
  }

  public Switch(Context context, AttributeSet attrs) {
    this(context, attrs, com.ifs.banking.fiid5399.R.attr.switchStyle);
  }

  public Switch(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    textPaint = new TextPaint(1);
    textPaint.density = getResources().getDisplayMetrics().density;

    // Drawables, texts and sizes are read by index from the Switch styleable; a text appearance id
    // of 0 leaves the paint's defaults in place.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Switch, defStyle, 0);
    thumbDrawable = typedArray.getDrawable(0);
    trackDrawable = typedArray.getDrawable(1);
    textOn = typedArray.getText(2);
    textOff = typedArray.getText(3);
    thumbTextPadding = typedArray.getDimensionPixelSize(4, 0);
    switchMinWidth = typedArray.getDimensionPixelSize(6, 0);

    switchPadding = typedArray.getDimensionPixelSize(7, 0);

    int appearance = typedArray.getResourceId(5, 0);
    if (appearance != 0) {
      setSwitchTextAppearance(context, appearance);
    }
    typedArray.recycle();

    ViewConfiguration config = ViewConfiguration.get(context);
    touchSlop = config.getScaledTouchSlop();
    minFlingVelocity = config.getScaledMinimumFlingVelocity();

     refreshDrawableState();
     // Re-applying the current state runs the overridden setChecked, which moves thumbPosition to
     // the matching end.
     setChecked(isChecked());
     setOnClickListener(new SwitchClickListener(this));
  }

  public void setSwitchTextAppearance(Context context, int resid) {
    TypedArray appearance = context.obtainStyledAttributes(resid, R.styleable.SwitchTextAppearance);

    // Without a color list in the appearance, the switch text uses the button's own text colors.
    ColorStateList colors = appearance.getColorStateList(1);
    if (colors != null) {
      textColors = colors;
    } else {
      textColors = getTextColors();
    }

    int ts = appearance.getDimensionPixelSize(2, 0);
    // A size of 0 means none was given; a layout pass is requested only when the size actually
    // changes.
    if (ts != 0) {
      if (ts != textPaint.getTextSize()) {
        textPaint.setTextSize(ts);
        requestLayout();
      }
    }

    int typefaceIndex = appearance.getInt(4, -1);
    int styleIndex = appearance.getInt(3, -1);

    Typeface tf = null;
    // Indexes 1 to 3 pick sans-serif, serif or monospace; any other value leaves tf null, and
    // setSwitchTypeface then derives a typeface from the style alone.
    switch (typefaceIndex) {
    case 1:
      tf = Typeface.SANS_SERIF;
      break;
    case 2:
      tf = Typeface.SERIF;
      break;
    case 3:
      tf = Typeface.MONOSPACE;
    }

    setSwitchTypeface(tf, styleIndex);
    appearance.recycle();
  }

  public void setSwitchTypeface(Typeface tf, int style) {
    if (style > 0) {
      if (tf == null) {
        tf = Typeface.defaultFromStyle(style);
      } else {
        tf = Typeface.create(tf, style);
      }

      setSwitchTypeface(tf);

      int typefaceStyle = tf != null ? tf.getStyle() : 0;
      // need holds the style bits that the chosen typeface cannot render itself, and those are
      // faked on the paint; for example, style 3 with a typeface whose getStyle is 1 gives need 2,
      // so only the skew is applied.
      int need = style & (typefaceStyle ^ 0xFFFFFFFF);
      textPaint.setFakeBoldText((need & 1) != 0);
      textPaint.setTextSkewX((need & 2) != 0 ? -0.25F : 0.0F);
    } else {
      textPaint.setFakeBoldText(false);
      textPaint.setTextSkewX(0.0F);
      setSwitchTypeface(tf);
    }
  }

  public void setSwitchTypeface(Typeface tf) {
    // Layout and redraw are requested only when the typeface actually changes.
    if (textPaint.getTypeface() != tf) {
      textPaint.setTypeface(tf);

      requestLayout();
      invalidate();
    }
  }

  public void setSwitchPadding(int pixels) {
    switchPadding = pixels;
    requestLayout();
  }

  public void setSwitchMinWidth(int pixels) {
    switchMinWidth = pixels;
    requestLayout();
  }

  public void setThumbTextPadding(int pixels) {
    thumbTextPadding = pixels;
    requestLayout();
  }

  public void setTrackDrawable(Drawable track) {
    trackDrawable = track;
    requestLayout();
  }

  public void setTrackResource(int resId) {
    setTrackDrawable(getContext().getResources().getDrawable(resId));
  }

  public void setThumbDrawable(Drawable thumb) {
    thumbDrawable = thumb;
    requestLayout();
  }

  public void setThumbResource(int resId) {
    setThumbDrawable(getContext().getResources().getDrawable(resId));
  }

  public void setTextOn(CharSequence textOn) {
    this.textOn = textOn;
    // Clearing the cached layout makes the next onMeasure rebuild it from the new text.
    onLayout = null;
    requestLayout();
  }

  public void setTextOff(CharSequence textOff) {
    this.textOff = textOff;
    offLayout = null;
    requestLayout();
  }

  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (onLayout == null) {
      onLayout = createLayout(textOn);
    }
    if (offLayout == null) {
      offLayout = createLayout(textOff);
    }

    trackDrawable.getPadding(paddingRect);

    // The track must fit both labels side by side with padding around each; for example, a widest
    // label of 40, thumbTextPadding 5 and track padding 4 on each side give a width of 40*2 + 5*4
    // + 4 + 4 = 108 and a thumb width of 50.
    int maxTextWidth = Math.max(onLayout.getWidth(), offLayout.getWidth());

    int switchWidth = Math.max(
      switchMinWidth, maxTextWidth * 2 + 
      thumbTextPadding * 4 + paddingRect.left + 
      paddingRect.right);

    int switchHeight = trackDrawable.getIntrinsicHeight();

    thumbWidth = (maxTextWidth + thumbTextPadding * 2);
    this.switchWidth = switchWidth;
    this.switchHeight = switchHeight;

    // switchWidth is stored before the base measurement so that getCompoundPaddingRight, which
    // adds it, reserves room for the switch beside the label text.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // The height is raised to the track's intrinsic height whenever the base measurement comes out
    // shorter.
    if (getMeasuredHeight() < switchHeight)
      setMeasuredDimension(getMeasuredWidth(), switchHeight);
  }

  private Layout createLayout(CharSequence text)
  {
    // The width is the text's desired width rounded up, so each label lays out as a single line
    // exactly as wide as the text.
    int width = (int)Math.ceil(Layout.getDesiredWidth(text, textPaint));
    return new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
  }

  public boolean onTouchEvent(MotionEvent ev)
  {
    // Every event goes to the velocity tracker so that a release can be judged as a fling.
    velocityTracker.addMovement(ev);
    switch (ev.getActionMasked()) {
    case 0: {
      float x = ev.getX();
      float y = ev.getY();
      if (isEnabled()) {
        thumbDrawable.getPadding(paddingRect);
        // Hit-test the thumb's current rectangle, grown by touchSlop on each side; only a touch
        // inside it arms a drag by setting touchState to 1 and recording the start point.
        int top = thumbTop - touchSlop;
        int left = thumbLeft + (int)(thumbPosition + 0.5F) - touchSlop;
        int right = left + thumbWidth + 
          paddingRect.left + 
          paddingRect.right + touchSlop;

        int bottom = thumbBottom + touchSlop;
        if ((x > left) && (x < right) && (y > top) && (y < bottom)) {
          touchState = 1;
          downX = x;
          downY = y;
        }
      }
     
      break;
    }
    case 2:
      switch (touchState) {
      case 1: {
        float x = ev.getX();
        float y = ev.getY();
        // Movement beyond touchSlop on either axis starts the drag; smaller movement is passed to
        // the base class unchanged.
        if ((Math.abs(x - downX) > touchSlop) || (Math.abs(y - downY) > touchSlop))
        {
          touchState = 2;
          // Stops parent views from taking over the gesture once the thumb is being dragged.
          getParent().requestDisallowInterceptTouchEvent(true);
          downX = x;
          downY = y;
          return true;
        }
        return super.onTouchEvent(ev);
      }
      case 2: {
        float x = ev.getX();

        // The new position is the old one plus the horizontal movement since downX, clamped to 0
        // through the scroll range; downX moves forward only when the position changes.
        float dx = x - downX + thumbPosition;

        int scrollRange = getThumbScrollRange();

        float newPos = Math.max(0.0F, Math.min(dx, scrollRange));
        if (newPos != thumbPosition) {
          thumbPosition = newPos;
          downX = x;
          invalidate();
        }
        return true;
      }
      }
      return super.onTouchEvent(ev);
    case 3:
    case 1:
      // Ending a drag sends the base class a copy of the event marked as cancelled, so the release
      // is not also handled as a click that would toggle again.
      if (touchState == 2) {
        touchState = 0;

        boolean commitChange = (ev.getAction() == MotionEvent.ACTION_UP) && (isEnabled());

        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();

        if (commitChange) {
          // Velocity is measured in pixels per 1000 ms; a horizontal speed above minFlingVelocity
          // picks the side it points to, and anything slower settles on whichever half the thumb
          // is in.
          velocityTracker.computeCurrentVelocity(1000);
          float xVelocity = velocityTracker.getXVelocity();
          boolean newState;
          if (Math.abs(xVelocity) > minFlingVelocity) {
            newState = xVelocity > 0.0F;
          } else {
            newState = isThumbPastHalf();
          }

          setChecked(newState);
        } else {
          // A cancelled or disabled release snaps the thumb back to the end that matches the
          // unchanged state.
          setChecked(isChecked());
        }

        return true;
      }

      // When no drag was active, the tracker is cleared and the event goes to the base class,
      // which handles it as a normal press or click.
      touchState = 0;
      velocityTracker.clear();
    }

    return super.onTouchEvent(ev);
  }

  private boolean isThumbPastHalf() {
    // With a scroll range of 50, the thumb counts as past halfway from position 25 on.
    return thumbPosition >= getThumbScrollRange() / 2;
  }

  public void setChecked(boolean checked)
  {
    super.setChecked(checked);
    // Snaps the thumb to the right end when checked and to the left end when unchecked.
    thumbPosition = (checked ? getThumbScrollRange() : 0);
    invalidate();
  }

  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    thumbPosition = (isChecked() ? getThumbScrollRange() : 0);

    // The track is right-aligned inside the padding and switchWidth wide.
    int right = getWidth() - getPaddingRight();
    int left = right - switchWidth;
    int top = 0;
    int bottom = 0;

    // The vertical gravity bits choose the track's top: the padding top for 48 and any unlisted
    // value, flush with the bottom padding for 80, or centred between the paddings for 16.
    switch (getGravity() & 0x70) {
    default:
    case 48:
      top = getPaddingTop();
      bottom = top + switchHeight;
      break;
    case 80:
      bottom = getHeight() - getPaddingBottom();
      top = bottom - switchHeight;
      break;
    case 16:
      int switchTop = getPaddingTop();
      int switchBottom = getHeight() - getPaddingBottom();
      top = (switchTop + switchBottom) / 2 - switchHeight / 2;

      bottom = top + switchHeight;
    }

    thumbLeft = left;
    thumbTop = top;
    thumbBottom = bottom;
    thumbRight = right;
  }

  protected void onDraw(Canvas g) {
    super.onDraw(g);

    int switchLeft = thumbLeft;
    int switchTop = thumbTop;
    int switchRight = thumbRight;
    int switchBottom = thumbBottom;
    trackDrawable.setBounds(switchLeft, switchTop, switchRight, switchBottom);
    trackDrawable.draw(g);

    g.save();

    trackDrawable.getPadding(paddingRect);
    int switchInnerLeft = switchLeft + paddingRect.left;
    int switchInnerTop = switchTop + paddingRect.top;
    int switchInnerRight = switchRight - paddingRect.right;
    int switchInnerBottom = switchBottom - paddingRect.bottom;
    // Clipping to the track's inner horizontal bounds keeps the thumb and its label from drawing
    // past the track sides.
    g.clipRect(switchInnerLeft, switchTop, switchInnerRight, switchBottom);

    thumbDrawable.getPadding(paddingRect);
    int thumbPos = (int)(thumbPosition + 0.5F);
    // The thumb's own padding lets its drawable extend beyond the thumbWidth area that holds the
    // text.
    int thumbLeft = switchInnerLeft - paddingRect.left + thumbPos;
    int thumbRight = switchInnerLeft + thumbPos + 
      thumbWidth + paddingRect.right;

    thumbDrawable.setBounds(thumbLeft, switchTop, thumbRight, switchBottom);
    thumbDrawable.draw(g);

    if (textColors != null) {
      textPaint.setColor(textColors.getColorForState(getDrawableState(), 
        textColors.getDefaultColor()));
    }
    textPaint.drawableState = getDrawableState();

    // The label follows the thumb's side, not the checked state, so it switches as the drag
    // crosses halfway.
    Layout switchText = isThumbPastHalf() ? onLayout : offLayout;
    if (switchText != null) {
      // The label is centred on the thumb horizontally and on the track's inner area vertically.
      int textLeft = (thumbLeft + thumbRight) / 2 - switchText.getWidth() / 2;
      int textTop = (switchInnerTop + switchInnerBottom) / 2 - switchText.getHeight() / 2;

      g.translate(textLeft, textTop);
      switchText.draw(g);
    }

    g.restore();
  }

  public int getCompoundPaddingRight()
  {
    int padding = super.getCompoundPaddingRight() + switchWidth;
    // switchPadding separates the switch from the label only when there is label text.
    if (!TextUtils.isEmpty(getText())) {
      padding += switchPadding;
    }
    return padding;
  }

  private int getThumbScrollRange() {
    if (trackDrawable == null) {
      return 0;
    }
    trackDrawable.getPadding(paddingRect);
    // The travel is the track width minus the thumb and the track padding; it is 0 when no track
    // is set.
    return switchWidth - thumbWidth - paddingRect.left - paddingRect.right;
  }

  protected int[] onCreateDrawableState(int extraSpace)
  {
    // One extra slot is requested so the checked state can be merged in.
    int[] drawableState = super.onCreateDrawableState(extraSpace + 1);

    if (isChecked()) {
      mergeDrawableStates(drawableState, CHECKED_STATE_SET);
    }

    return drawableState;
  }

  protected void drawableStateChanged() {
    super.drawableStateChanged();

    int[] state = getDrawableState();

    // Passes the view's state to both drawables so that state-dependent images match the button.
    if (thumbDrawable != null) {
      thumbDrawable.setState(state);
    }

    if (trackDrawable != null) {
      trackDrawable.setState(state);
    }

    invalidate();
  }

  protected boolean verifyDrawable(Drawable who)
  {
    // Accepts invalidation requests from the thumb and track drawables as well as those the base
    // class knows.
    return (super.verifyDrawable(who)) || (who == thumbDrawable) || (who == trackDrawable);
  }
}
