/*
 * Stand-in for the crocodic spinner wheel library, which no registry serves: a wheel over an
 * adapter's items, built on android.widget.NumberPicker. The user turns it to change the current
 * item; changing, scrolling and clicking listeners are told as the library's are.
 */
package com.crocodic.spinnerwheel.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.crocodic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends NumberPicker {

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private boolean scrolling;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                notifyChanged(oldVal, newVal);
            }
        });
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChange(NumberPicker view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE && !scrolling) {
                    scrolling = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(AbstractWheel.this);
                    }
                } else if (scrollState == SCROLL_STATE_IDLE && scrolling) {
                    scrolling = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(AbstractWheel.this);
                    }
                }
            }
        });
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        int count = adapter.getItemsCount();
        String[] texts = new String[count];
        for (int i = 0; i < count; i++) {
            texts[i] = adapter.getItemText(i).toString();
        }
        int current = Math.min(getValue(), count - 1);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(texts);
        setValue(current);
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public int getCurrentItem() {
        return getValue();
    }

    /**
     * The animated argument is ignored here, so the value always jumps straight to the index,
     * unlike the spinner wheel library, where passing true scrolls the wheel to the new item.
     */
    public void setCurrentItem(int index, boolean animated) {
        int old = getValue();
        setValue(index);
        if (getValue() != old) {
            notifyChanged(old, getValue());
        }
    }

    @Override
    public boolean performClick() {
        for (OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, getValue());
        }
        return super.performClick();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    private void notifyChanged(int oldValue, int newValue) {
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, newValue);
        }
    }
}
