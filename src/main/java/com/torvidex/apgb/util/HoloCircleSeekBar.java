/*
 * Draws a circular seek bar: a background arc from startAngle to endAngle, a progress arc up to
 * the current angle, a round knob with a halo, and the numeric value in the middle. Angles are
 * seek-bar degrees, where 0 is the top of the circle and values grow clockwise; degreesToRadians
 * and radiansToDegrees convert between these and canvas radians, and angleToValue maps an angle
 * linearly onto 0..maxValue. The setters and the touch handling update angle, radians,
 * knobPosition and valueText together, while onMeasure supplies the radius that knobPosition
 * depends on. Drags move the knob, pin it at either end instead of letting it jump across the top,
 * and push the chosen distance into NearbyHospitalsFragment.distanceKm and the listener's
 * fragment, clamping it to 1..10 on release.
 */
package com.torvidex.apgb.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.torvidex.apgb.R;

import app.hospital.ui.DistanceSeekListener;
import app.hospital.ui.NearbyHospitalsFragment;

public class HoloCircleSeekBar extends View {
    public Paint backgroundPaint;
    public Paint handlePaint;
    public int handleColor;
    public Paint knobPaint;
    public Paint progressPaint;
    public RectF knobBounds = new RectF();
    public Paint textPaint;
    public boolean showText = true;
    public RectF circleBounds = new RectF();
    public Rect textBounds = new Rect();
    public float knobSize;
    public int progressColor, backgroundColor, textColor, knobColor;
    public String valueText;
    public int textSize;
    public float center;
    public boolean touching = false;
    public int maxValue = 100;
    public OnSeekBarChangeListener listener;
    public int initPosition = -1;
    /**
     * Knob centre relative to the view centre; null until computeKnobPosition first runs.
     */
    public float[] knobPosition;
    public int strokeWidth;
    public float radius;
    public float radians;
    /**
     * wrapped pins the knob at the maximum and atMinimum pins it at the minimum while a drag
     * crosses the top of the circle; both are reset on each press.
     */
    public boolean wrapped = false;
    /**
     * Raw finger angle of the previous move, used to tell the direction of travel.
     */
    public int lastAngle = 0;
    public float lastTouchX;
    public boolean atMinimum = false;
    /**
     * Current knob angle in seek-bar degrees; radians holds the same position for the canvas.
     */
    public int angle = 360;
    public int startAngle = 270;
    public int endAngle;

    /**
     * Reads the styled attributes, builds the paints and sets the starting angle and value;
     * knobPosition stays unset until onMeasure, since it needs the radius.
     */
    public HoloCircleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HoloCircleSeekBar, 0, 0);
        strokeWidth = a.getInteger(R.styleable.HoloCircleSeekBar_wheel_size, 16);
        knobSize = a.getDimension(R.styleable.HoloCircleSeekBar_pointer_size, 8);
        maxValue = a.getInteger(R.styleable.HoloCircleSeekBar_max, 100);
        String str_color = a.getString(R.styleable.HoloCircleSeekBar_wheel_active_color);
        String background_color = a.getString(R.styleable.HoloCircleSeekBar_wheel_unactive_color);
        String knobColor_str = a.getString(R.styleable.HoloCircleSeekBar_pointer_color);
        String handleColor_str = a.getString(R.styleable.HoloCircleSeekBar_pointer_halo_color);
        String text_color = a.getString(R.styleable.HoloCircleSeekBar_text_color);
        textSize = a.getDimensionPixelSize(R.styleable.HoloCircleSeekBar_text_size, 25);
        initPosition = a.getInteger(R.styleable.HoloCircleSeekBar_init_position, 0);
        startAngle = a.getInteger(R.styleable.HoloCircleSeekBar_start_angle, 0);
        endAngle = a.getInteger(R.styleable.HoloCircleSeekBar_end_angle, 360);
        showText = a.getBoolean(R.styleable.HoloCircleSeekBar_show_text, true);
        // Seeds the drag memory, so the first move compares against the arc's end.
        lastAngle = endAngle;
        // A position below startAngle is replaced by maxValue scaled by
        // startAngle/(endAngle-startAngle); e.g. max 100, start 90, end 360 gives 100/(270/90) =
        // 33.
        if (initPosition < startAngle) {
            initPosition = (int) (maxValue / ((float) (endAngle - startAngle) / startAngle));
        }
        // Each colour attribute is an optional string; when it is missing or Color.parseColor
        // rejects it with IllegalArgumentException, a fixed default colour is used.
        try {
            progressColor = str_color != null ? Color.parseColor(str_color) : Color.DKGRAY;
        } catch (IllegalArgumentException e) {
            progressColor = Color.DKGRAY;
        }
        try {
            backgroundColor = background_color != null ? Color.parseColor(background_color) : Color.CYAN;
        } catch (IllegalArgumentException e) {
            backgroundColor = Color.CYAN;
        }
        try {
            knobColor = knobColor_str != null ? Color.parseColor(knobColor_str) : Color.CYAN;
        } catch (IllegalArgumentException e) {
            knobColor = Color.CYAN;
        }
        try {
            handleColor = handleColor_str != null ? Color.parseColor(handleColor_str) : Color.DKGRAY;
        } catch (IllegalArgumentException e) {
            handleColor = Color.CYAN;
        }
        try {
            textColor = text_color != null ? Color.parseColor(text_color) : Color.CYAN;
        } catch (IllegalArgumentException e) {
            textColor = Color.CYAN;
        }
        // Recycled only after the last attribute read, since a recycled TypedArray must not be
        // read.
        a.recycle();
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setShader(null);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);

        Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        colorPaint.setColor(Color.CYAN);
        colorPaint.setAlpha(204);
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(handleColor);

        handlePaint.setStrokeWidth(knobSize + 10);
        textPaint = new Paint(Paint.LINEAR_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(textSize);

        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        knobPaint.setStrokeWidth(knobSize);
        knobPaint.setColor(knobColor);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);

        Paint whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);
        // Converts initPosition to degrees as 360*initPosition/maxValue, adding 90 here and taking
        // it off on the next step; e.g. initPosition 25 with max 100 gives start 180 and angle 90.
        // A position of 0, or one at or above maxValue, leaves angle 0. The compound assignment
        // truncates the double result to int.
        int start = 90;
        if (initPosition != 0 && initPosition < maxValue) {
            start += 360 / (maxValue / (double) initPosition);
        }
        angle = start - 90;
        // Capped so the knob never starts past the arc's end.
        angle = angle > endAngle ? endAngle : angle;
        angle = angle > endAngle ? endAngle : angle;
        radians = degreesToRadians(angle);
        setValueText(angleToValue(angle));
        invalidate();
    }

    public interface OnSeekBarChangeListener {
    }

    /**
     * Places the knob on the circle at the current radians, relative to the view centre because
     * onDraw translates the canvas there; before the first measure the radius is 0, so both
     * coordinates are 0.
     */
    public final void computeKnobPosition() {
        knobPosition = new float[]{
                (float) (radius * Math.cos(radians)),
                (float) (radius * Math.sin(radians))
        };
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The smaller of the offered width and height becomes the side of a square view.
        int height = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);
        int width = Math.min(getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), height);
        setMeasuredDimension(width, width);
        center = width * 0.5f;
        // Insets the arc by knobSize so the knob, drawn with that radius, stays inside the view.
        radius = center - knobSize;
        // Centred on the origin to match the translated canvas in onDraw.
        circleBounds.set(-radius, -radius, radius, radius);
        knobBounds.set(-radius / 2, -radius / 2, radius / 2, radius / 2);
        // Recomputed because the radius changes with size; onDraw reads knobPosition, so a measure
        // must happen before the first draw.
        computeKnobPosition();
    }


    /**
     * Inverts degreesToRadians for atan2 output. It divides by 2π to get turns, lifts the negative
     * half of atan2's -π..π range into 0..1, then rotates by 270 so the top reads 0. A touch
     * straight right of centre gives 0 turns, then 0 - 270 = -270, wrapped to 90.
     */
    public final int radiansToDegrees(float angle) {
        angle /= (2 * Math.PI);
        if (angle < 0) {
            angle += 1;
        }
        int angleDegree = (int) (angle * 360f - 270f);
        if (angleDegree < 0) {
            angleDegree = 360 + angleDegree;
        }
        return angleDegree;
    }


    /**
     * Adding 270 puts seek-bar 0 at the top of a canvas whose y grows downward: 0 becomes 270°,
     * where cos is 0 and sin is -1, a point straight above the centre.
     */
    public final float degreesToRadians(int angle) {
        return (float) ((angle + 270) * (2 * Math.PI) / 360);
    }

    /**
     * Maps an angle from startAngle..endAngle onto 0..maxValue through the ratio of the two spans;
     * with start 0, end 360 and max 100, an angle of 90 gives x = 4 and value 25. The division is
     * done in float, so an angle equal to startAngle yields 0 rather than an exception.
     */
    public final int angleToValue(float angle) {
        int start = startAngle;
        float x = (endAngle - start) / (angle - start);
        return (int) (maxValue / x);
    }


    private void setValueText(int value) {
        valueText = String.valueOf(value);
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Parses the displayed text, so the returned value always matches what is drawn.
     */
    public int getValue() {
        return Integer.valueOf(valueText);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Moves the origin to the centre, which circleBounds and knobPosition are relative to.
        canvas.translate(center, center);
        // Canvas arcs start at 3 o'clock, so adding 270 puts startAngle at the top; the background
        // covers the full range.
        canvas.drawArc(circleBounds, startAngle + 270, endAngle - startAngle, false, backgroundPaint);
        // The progress sweep stops at endAngle even when angle is larger.
        canvas.drawArc(circleBounds, startAngle + 270,
                angle > endAngle ? endAngle - startAngle : angle - startAngle, false, progressPaint);
        // The halo is drawn first, then the smaller knob of radius knobSize/1.2 on top.
        canvas.drawCircle(knobPosition[0], knobPosition[1], knobSize, handlePaint);
        canvas.drawCircle(knobPosition[0], knobPosition[1], (float) (knobSize / 1.2), knobPaint);
        // Text bounds are measured even when the text is hidden; they centre the value vertically
        // on the origin, while measureText centres it horizontally.
        textPaint.getTextBounds(valueText, 0, valueText.length(), textBounds);
        if (showText)
            canvas.drawText(valueText, circleBounds.centerX() - textPaint.measureText(valueText) / 2.0F, circleBounds.centerY() + textBounds.height() / 2, textPaint);
    }

    /**
     * Expects the Bundle built by onSaveInstanceState. Only radians is stored; angle, value text
     * and knob position are rebuilt from it, and the value uses the current maxValue.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        Parcelable parcelable = bundle.getParcelable("parent");
        super.onRestoreInstanceState(parcelable);
        radians = bundle.getFloat("angle");
        angle = radiansToDegrees(radians);
        int value = angleToValue(angle);
        setValueText(value);
        computeKnobPosition();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The parent's state is wrapped under "parent" so it can be handed back to View on
        // restore.
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putParcelable("parent", parcelable);
        bundle.putFloat("angle", radians);
        return bundle;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Coordinates relative to the centre, matching atan2 and the knob positions.
        float x = (event.getX() - center);
        float y = (event.getY() - center);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press jumps the knob straight to the touched angle and clears both end pins.
                radians = (float) Math.atan2(y, x);
                wrapped = false;
                atMinimum = false;
                touching = true;
                {
                    angle = radiansToDegrees(radians);
                    // Past endAngle the knob is pinned at the end, and for this press neither the
                    // value nor the drawing is updated.
                    if (angle > endAngle) {
                        angle = endAngle;
                        wrapped = true;
                    }
                    if (!wrapped) {
                        int value = angleToValue(angle);
                        setValueText(value);
                        computeKnobPosition();
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touching) {
                    radians = (float) Math.atan2(y, x);
                    // This local holds the raw finger angle, while the field this.angle gets the
                    // possibly pinned one below. lastAngle stores the raw angle, so each move
                    // compares finger to finger.
                    int angle = radiansToDegrees(radians);
                    // detect the knob crossing the end or the start of the arc so it stops there
                    if ((lastAngle > angle) && angle < 60 && x > lastTouchX && lastAngle > 60) {
                        if (!(wrapped || atMinimum))
                            wrapped = true;
                    }
                    else if (lastAngle >= startAngle && lastAngle <= 90 && angle <= 359 && angle >= 270 && x < lastTouchX) {
                        // The finger moved left across the top, from low degrees into 270..359.
                        // Going counter-clockwise past 0 pins the knob at the minimum, or releases
                        // a maximum pin once the angle is back inside the arc.
                        if (!atMinimum && !wrapped)
                            atMinimum = true;
                        else if (wrapped && angle < endAngle)
                            wrapped = false;
                    } else if (angle >= endAngle && !atMinimum && lastAngle < angle) {
                        // Rising to or past endAngle pins the maximum. The next branches release
                        // it on coming back below, pin the minimum when falling under startAngle,
                        // and release that on moving back into range.
                        wrapped = true;
                    } else if (angle < endAngle && wrapped && lastAngle > endAngle) {
                        wrapped = false;
                    } else if (angle < startAngle && lastAngle > angle && !wrapped) {
                        atMinimum = true;
                    } else if (atMinimum && lastAngle < angle && angle > startAngle && angle < endAngle) {
                        atMinimum = false;
                    }
                    if (wrapped) {
                        // Pinned at the maximum, the knob sits one degree short of endAngle while
                        // the text reads maxValue exactly.
                        this.angle = (endAngle - 1);
                        setValueText(maxValue);
                        this.radians = degreesToRadians(this.angle);
                    } else if (atMinimum) {
                        // Pinned at the minimum, the knob sits at startAngle and the value is 0.
                        this.angle = startAngle;
                        setValueText(0);
                        this.radians = degreesToRadians(this.angle);
                    } else {
                        this.angle = radiansToDegrees(radians);
                        int value = angleToValue(this.angle);
                        setValueText(value);
                    }
                    // knobPosition is rebuilt from radians on every move, pinned or not.
                    computeKnobPosition();
                    invalidate();

                    if (listener != null) {
                        // The listener is cast to DistanceSeekListener, so any listener set here
                        // must be of that type. Its fragment's distance label and the static
                        // distanceKm are updated on every move.
                        int progress = Integer.parseInt(valueText);
                        ((DistanceSeekListener) listener).fragment.distanceView.setText("Km Covered");
                        NearbyHospitalsFragment.distanceKm = progress;
                        NearbyHospitalsFragment.distanceKm = getValue();
                    }
                    lastAngle = angle;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Release ends the drag; later moves are ignored until the next press.
                touching = false;
                if (listener != null) {
                    DistanceSeekListener seekListener = (DistanceSeekListener) listener;
                    int value = getValue();
                    NearbyHospitalsFragment.distanceKm = value;
                    // keep the selected distance between 1 and 10 km
                    if (value == 0) {
                        setValue(1.0F);
                        NearbyHospitalsFragment.distanceKm = 1;
                        Toast.makeText(seekListener.fragment.getActivity(), "Minimum value should be 1 Km", Toast.LENGTH_SHORT).show();
                    } else if (value > 10) {
                        setValue(10.0F);
                        NearbyHospitalsFragment.distanceKm = 10;
                        Toast.makeText(seekListener.fragment.getActivity(), "Maximum value should be 10 Km", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            default:
                break;
        }
        // During a drag the parent is asked not to intercept, so a scrolling or paging container
        // cannot take the gesture away.
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Stored after every event, so the next move can tell leftward from rightward motion.
        lastTouchX = x;
        // Every event is consumed, so the move and up events of a gesture keep arriving here.
        return true;
    }

    /**
     * The argument is used both as the shown value and as the knob angle in degrees; converting
     * back through radians normalises angle into 0..359.
     */
    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;

        int value = initPosition;
        setValueText(value);
        radians = degreesToRadians(this.initPosition);
        angle = radiansToDegrees(radians);
        computeKnobPosition();
        invalidate();
    }

    /**
     * Recomputes the value for the current angle under the new maximum; the knob does not move.
     */
    public void setMax(int maxValue) {
        this.maxValue = maxValue;
        int value = angleToValue(angle);
        setValueText(value);
        computeKnobPosition();
        invalidate();
    }

    public void setOnSeekBarChangeListener(
            OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Exactly 0 and maxValue snap to the arc's ends; other values are placed linearly between
     * them.
     */
    public void setValue(float f) {
        if (f == 0) {
            angle = startAngle;
        } else if (f == maxValue) {
            angle = endAngle;
        } else {
            // Truncation loses part of a degree, so 1 is added to keep the read-back value from
            // falling short. With start 0, end 360 and max 100, f = 1 gives (int)3.6 = 3 and then
            // 4, and angleToValue(4) = 1, where 3 would give 0.
            int value = (int) (startAngle + (f / maxValue) * (endAngle - startAngle));
            angle = value + 1;
        }
        radians = degreesToRadians(angle);
        int value = angleToValue(angle);
        setValueText(value);
        computeKnobPosition();
        invalidate();
    }

}
