package com.rentafen.broker.widget;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.rentafen.broker.widget.combinebitmap.layout.DingLayoutManager;
import com.rentafen.broker.widget.combinebitmap.layout.ILayoutManager;
import com.rentafen.broker.widget.combinebitmap.layout.WXLayoutManager2;
import com.rentafen.broker.widget.combinebitmap.layout.WechatLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CombineBitmapTest {

    private static Bitmap[] avatars(int count) {
        Bitmap[] bitmaps = new Bitmap[count];
        for (int i = 0; i < count; i++) {
            bitmaps[i] = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        }
        return bitmaps;
    }

    @Test
    public void groupAvatarsCombineIntoOneSquareAndFourImageLayoutsTakeMoreImages() {
        for (ILayoutManager manager : new ILayoutManager[] {
                new WXLayoutManager2(), new DingLayoutManager(), new WechatLayoutManager()}) {
            for (int count = 1; count <= 9; count++) {
                Bitmap combined = manager.combineBitmap(100, 30, 4, Color.GRAY, avatars(count));
                assertEquals(100, combined.getWidth());
                assertEquals(100, combined.getHeight());
            }
        }
    }
}
