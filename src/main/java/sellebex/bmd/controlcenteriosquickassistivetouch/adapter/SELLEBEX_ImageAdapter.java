/*
 * Supplies an AdapterView with one 96-pixel square image per file in the "theme_icon" assets
 * folder. The constructor lists that folder into the static array, and getCount sizes the view
 * from it. getView indexes the array by position, then opens and decodes the matching asset on
 * every call, reusing a recycled ImageView when one is passed in.
 */
package sellebex.bmd.controlcenteriosquickassistivetouch.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class SELLEBEX_ImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds bare file names with no folder prefix, which getView adds back. It is shared by every
     * instance and replaced each time an adapter is constructed.
     */
    public static String[] list;

    public SELLEBEX_ImageAdapter(Context context){
        this.context=context;
        try {
            list=context.getAssets().list("theme_icon");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() { return list.length; }

    @Override
    public Object getItem(int position) { return null; }

    @Override
    public long getItemId(int position) { return 0; }

    // Get a View that displays the icon from assets at the specified position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            // image view dimension
            int imageWidth = 96;
            int imageHeight = 96;

            imageView = new ImageView(context);
            // The parent is an AdapterView, so the params are AbsListView.LayoutParams.
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth,imageHeight));
            // CENTER does no scaling, so an icon larger than the box minus the 8-pixel padding is
            // cropped around its middle.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setPadding(8, 8, 8, 8);

        } else {
            imageView = (ImageView) convertView;
        }

        // The bitmap is decoded again on each bind, even for a recycled view. If the open fails,
        // the view keeps whatever bitmap it showed before.
        try (InputStream stream = context.getAssets().open("theme_icon/"+list[position])) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageView;
    }

}
