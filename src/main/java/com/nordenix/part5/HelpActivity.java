/*
 * Shows the help picture, an asset image, in a SubsamplingScaleImageView at one fixed zoom.
 * getScale reads only the image's size, using inJustDecodeBounds, and divides the screen width by
 * the image width, so the picture fills the width. The same value is set as minimum, maximum and
 * current scale, and zooming is turned off, so the user can only scroll.
 */
package com.nordenix.part5;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nordenix.displaycloud.R;

import java.io.IOException;
import java.io.InputStream;

public class HelpActivity extends Activity{

    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.f1_help);
        
        ((TextView)findViewById(R.id.head1_navi_txt)).setText(R.string.cell_text_249);
        SubsamplingScaleImageView img = (SubsamplingScaleImageView)findViewById(R.id.f1_img);
        
        // If the asset cannot be opened, getScale returns 0 and that 0 is applied as every scale.
        float scale = getScale();
        img.setMinScale(scale);
        img.setMaxScale(scale);
        img.setImage(ImageSource.asset("bangzhuimgback.png"));
        // Requests source point (0,0), the image's top-left corner, as the centre at that scale.
        img.setScaleAndCenter(scale, new android.graphics.PointF(0, 0));
        img.setZoomEnabled(false);
    }
    
    
    
    /**
     * 获取缩放的比例值
     * @return
     */
    private float getScale()
    {
        float scale = 0;
        try {
            
            InputStream assetStream = this.getAssets().open("bangzhuimgback.png");
            
            //只读取图片的尺寸
            BitmapFactory.Options options=new BitmapFactory.Options();  
            // Decodes only the bounds, filling outWidth and outHeight without loading pixels into
            // memory.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(assetStream,null,options);  
            assetStream.close();
            int imageWidth = options.outWidth;
            
            Display mDisplay = getWindow().getWindowManager().getDefaultDisplay();  
            DisplayMetrics dm = new DisplayMetrics();  
            mDisplay.getMetrics(dm);  
            int winWidth = dm.widthPixels;  
            
            // For example, a 1080-pixel-wide screen and a 720-pixel-wide image give 1080 / 720 =
            // 1.5.
            scale = winWidth*1.0f/imageWidth;
            
        } catch (IOException e) {
            e.printStackTrace();
        }
        return scale;
    }
    
    /**
     * 返回
     * @param v
     */
    public void leftAction(View v)
    {
        finish();
    }
}
