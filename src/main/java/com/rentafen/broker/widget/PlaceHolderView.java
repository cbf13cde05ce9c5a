/*
 * Draws a grid of totalCount equal cells, ten per row. Cells before lightCount use the lit bitmap,
 * the cell at lightCount uses the next bitmap, and the rest use the default one. Each cell is as
 * large as the largest of the three bitmaps plus the configured gaps, and a wrap_content side is
 * measured to exactly that grid.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PlaceHolderView extends View {

    private int totalCount = 0;                    // 占位块数目
    /**
     * -1 matches no cell index, so until setLightCount is called every cell draws the default
     * bitmap.
     */
    private int lightCount = -1;                   // 发光块数目
    private int lineCount = 10;                     // 每行的block个数

    private int horizontalDivider;
    private int verticalDivider;

    private Bitmap defaultBitmap;                   // 默认bitmap
    private Bitmap lightBitmap;                     // 发光bitmap
    private Bitmap nextLightBitmap;                 // 下一个发光块的bitmap

    private int width,height;                       //bitmap宽度和高度
    private Paint paint;

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only this two-argument constructor exists. All three drawable attributes must decode to
        // bitmaps, because their sizes are read right away.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlaceHolderView);
        try {
            horizontalDivider = a.getDimensionPixelSize(R.styleable.PlaceHolderView_horizontalSpace, 0);
            verticalDivider = a.getDimensionPixelSize(R.styleable.PlaceHolderView_verticalSpace, 0);
            int defaultImg = a.getResourceId(R.styleable.PlaceHolderView_defaultDrawable, 0);
            int lightImg = a.getResourceId(R.styleable.PlaceHolderView_lightDrawable, 0);
            int nextImg = a.getResourceId(R.styleable.PlaceHolderView_nextLightDrawable,0);
            totalCount = a.getInteger(R.styleable.PlaceHolderView_totalCount, 0);

            defaultBitmap = BitmapFactory.decodeResource(getResources(),defaultImg);
            lightBitmap = BitmapFactory.decodeResource(getResources(),lightImg);
            nextLightBitmap = BitmapFactory.decodeResource(getResources(),nextImg);

            width = Math.max(Math.max(defaultBitmap.getWidth(),lightBitmap.getWidth()),nextLightBitmap.getWidth());
            height = Math.max(Math.max(defaultBitmap.getHeight(),lightBitmap.getHeight()),nextLightBitmap.getHeight());

            paint = new Paint();
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        int validWidth = (width+horizontalDivider) * lineCount;
        // Example: 40 px bitmaps with 8 px gaps give a width of 480 px. Twenty-three cells need
        // ceil(2.3) = 3 rows, so the height is 3 × (height + verticalDivider). The gap after the
        // last column and the last row is counted too.
        int validHeight = (int)Math.ceil(totalCount/(lineCount+0.0))*(height+verticalDivider);

        // Only wrap_content sides use the grid size; any other side keeps its spec size. When
        // neither side wraps, the measurement from super stays.
        if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(validWidth, validHeight);
        } else if (getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(validWidth, heightSpecSize);
        } else if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            setMeasuredDimension(widthSpecSize, validHeight);
        }
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        // The row count, and with it the measured height, depends on totalCount, so the view lays
        // out again before redrawing.
        requestLayout();
        invalidate();
    }

    public void setLightCount(int lightCount) {
        this.lightCount = lightCount;
        // The size does not depend on lightCount, so a redraw is enough.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(defaultBitmap == null){
            return;
        }
        int lineIndex = 0;
        for(int i = 0; i < totalCount; i++){
            // lineIndex advances each time i reaches the next multiple of lineCount, so it always
            // equals i / lineCount.
            if(i>=(lineIndex+1)*lineCount){
                lineIndex++;
            }

            int left = (i%lineCount)*(width+horizontalDivider);
            int top = lineIndex*(height+verticalDivider);

            // Example with lightCount 3: cells 0 to 2 are lit, cell 3 shows the next bitmap, and
            // the rest show the default. With lightCount 0 only cell 0 shows the next bitmap.
            if(i==0 && lightCount == 0){
                canvas.drawBitmap(nextLightBitmap,left,top, paint);
            }else if(i<lightCount){
                canvas.drawBitmap(lightBitmap,left,top, paint);
            }else if(i == lightCount){
                canvas.drawBitmap(nextLightBitmap,left,top, paint);
            }else {
                canvas.drawBitmap(defaultBitmap,left,top, paint);
            }
        }
    }
}
