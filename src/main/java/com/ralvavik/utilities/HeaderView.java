/*
 * A RelativeLayout subclass whose four constructors forward to the matching superclass
 * constructors, so it can be built in code or inflated from XML, with or without default style
 * attributes. Calls to bindTo and setTextSize have no effect on the view.
 */
package com.ralvavik.utilities;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HeaderView extends RelativeLayout
{
    TextView name;
    TextView lastSeen;


    public HeaderView(Context context)
    {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attr)
    {
        super(context, attr);

    }

    public HeaderView(Context context, AttributeSet attr, int defStyleAttr)
    {
        super(context, attr, defStyleAttr);
    }

    /**
     * The four-argument superclass constructor exists only from API 21.
     */
    @TargetApi(21)
    public HeaderView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes)
    {
        super(context, attr, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }


    public void bindTo(String mName, String mLastSeen)
    {

    }


    public void setTextSize(float mLastSeenTextSize)
    {
    }
}
