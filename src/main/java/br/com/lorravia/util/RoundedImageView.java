/*
 * Overrides setImageBitmap so each bitmap given is wrapped in a circular RoundedBitmapDrawable
 * before display; setImageDrawable and the other setters stay as ImageView has them.
 */
package br.com.lorravia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture cut to a circle.
 */
public class RoundedImageView extends ImageView {

    /**
     * Only the XML-inflation constructor exists, so the view is made from layouts.
     */
    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // A null bitmap clears the picture instead of building a drawable.
        if (bitmap == null) {
            setImageDrawable(null);
            return;
        }
        RoundedBitmapDrawable redonda = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
        redonda.setCircular(true);
        setImageDrawable(redonda);
    }
}
