/*
 * Button that draws a bitmap icon centred at its top and shifts its own text down below the icon.
 * The icon comes from an "icon" attribute in a custom XML namespace and falls back to the launcher
 * drawable when that attribute is absent. Either setIcon overload replaces the icon and
 * invalidates the view to redraw it.
 */
package com.velvarix.know.person.require.datatTimeUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import com.velvarix.know.R;

public class ImageTextButton  extends Button {
	  // 图标
	  private Bitmap bitmap;
	  // 自定义属性的命名空间
	  private final String namespace ="http://www.javaeye.com/custom";
	  // 表示icon这个属性的ID，如果获取不到就用默认设置
	  private int resourceId = 0;
	 
	  public ImageTextButton(Context context, AttributeSet attrs)
	  {
	    super(context, attrs);
	 
	    // 读取xml中设置的icon属性
	    setClickable(true);
	    resourceId = attrs.getAttributeResourceValue(namespace, "icon", R.drawable.ic_launcher);
	    // 根据资源id生成位图对象
	    bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
	    setTextSize(12);
	  }
	 
	  @Override
	  protected void onDraw(Canvas canvas)
	  {
	    // 水平居中
	    int x = (getMeasuredWidth() - bitmap.getWidth()) >> 1;
	    int y = 0;
	    canvas.drawBitmap(bitmap, x, y, null);
	    // Moves the text origin down by half the height minus one text size before super.onDraw
	    // draws the text; a height of 120 with text size 24 shifts it by 36.
	    canvas.translate(0, (getMeasuredHeight() >> 1) - (int)getTextSize());
	    super.onDraw(canvas);
	  }
	 
	  public void setIcon(Bitmap bitmap)
	  {
	    this.bitmap = bitmap;
	    invalidate();
	  }
	 
	  public void setIcon(int resourceId)
	  {
	    bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
	    invalidate();
	  }
	}
