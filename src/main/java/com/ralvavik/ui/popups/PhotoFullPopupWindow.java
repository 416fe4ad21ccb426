/*
 * Shows a bitmap in a full-screen popup centred over the window that holds the anchor view, with a
 * close button that dismisses it. The constructor does all the work: it inflates the popup layout,
 * styles the window, wires the close button, hides the progress bar, puts the bitmap into the
 * zoomable image view and shows the popup. Creating an instance is therefore enough to display it,
 * and no further call is needed.
 */
package com.ralvavik.ui.popups;

import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import com.ralvavik.R;
import com.ralvavik.utilities.customViews.ZoomableImageView;

public class PhotoFullPopupWindow extends PopupWindow
{
    View view;
    ProgressBar progressBar;
    ZoomableImageView image;
    Context context;

    public PhotoFullPopupWindow(Context context, View anchor, String imagePath, Bitmap bitmap)
    {
        super(
                ((LayoutInflater) context.getSystemService(Service.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_photo_full, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setAnimationStyle(R.style.PopupAnimation);
        // PopupWindow needs a background drawable to handle outside touches and the back key on
        // older platform versions; a transparent one leaves the layout's own look unchanged.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // Needed
        // setElevation exists only from API 21, so older versions skip the shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            setElevation(5.0f);
        }
        this.context = context;
        this.view = getContentView();
        ImageButton ibClose = this.view.findViewById(R.id.ib_close);
        this.setOutsideTouchable(true);
        // Being focusable lets the popup receive key events such as back, and outside-touchable
        // lets a tap outside it dismiss it.
        this.setFocusable(true);

        ibClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });
        this.progressBar = this.view.findViewById(R.id.progressBar);
        // The bitmap comes ready, so there is nothing to wait for.
        progressBar.setVisibility(View.GONE);
        this.image = this.view.findViewById(R.id.image);
        this.image.setImageBitmap(bitmap);
        // The anchor only supplies the window to attach to, so it must already be attached when
        // the constructor runs; the popup is centred with zero offset.
        this.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

}
