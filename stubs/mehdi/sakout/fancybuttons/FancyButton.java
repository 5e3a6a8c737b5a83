// Stand-in for com.github.medyo:fancybuttons (FancyButton), not served by Maven Central.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button with a rounded, bordered background: background colour, pressed ("focus") colour,
 * corner radius and border, each applied as soon as it is set.
 */
public class FancyButton extends Button {

    private int backgroundColor = 0xFFFFFFFF;
    private int focusBackgroundColor = 0xFFDDDDDD;
    private int radius;
    private int borderWidth;
    private int borderColor = 0x00000000;

    public FancyButton(Context context) {
        super(context);
    }

    /**
     * This stub passes attrs only to Button and reads none of its own XML attributes for colour,
     * radius or border, unlike the library's FancyButton, which reads them from attrs; here those
     * take effect only through the setters.
     */
    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
        applyBackground();
    }

    public void setFocusBackgroundColor(int color) {
        this.focusBackgroundColor = color;
        applyBackground();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        applyBackground();
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        applyBackground();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        applyBackground();
    }

    private GradientDrawable shape(int fill) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fill);
        if (borderWidth > 0) {
            drawable.setStroke(borderWidth, borderColor);
        }
        return drawable;
    }

    private void applyBackground() {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, shape(focusBackgroundColor));
        states.addState(new int[]{android.R.attr.state_focused}, shape(focusBackgroundColor));
        states.addState(new int[]{}, shape(backgroundColor));
        setBackgroundDrawable(states);
    }
}
