/*
 * Turns touch gestures on the emulated screen into device input. A DOWN inside the device area
 * becomes a pointer press at device coordinates. The first scroll that starts in the on-screen
 * direction pad becomes a key press for the swipe direction. Both methods read the scale, offset
 * and area computed by VirtualDevice, and share VirtualDevice.lastDirection, which onScroll sets
 * and onTouch passes back to TouchHandle.
 */
package com.yc.space.plugin.virtualdevice;

import android.util.Log;
import android.view.MotionEvent;

import com.yc.space.core.device.NativeDevice;
import com.yc.space.plugin.GestureListener;

import javax.microedition.lcdui.TouchHandle;

final class GestureDispatcher implements GestureListener {

	@Override
	public final boolean onTouch(MotionEvent event) {
		int eventType = event.getAction();
		int pointerX = (int) event.getX();
		int pointerY = (int) event.getY();
		// Always returns false, so the touch is still passed on after its DOWN is forwarded as a
		// press.
		if (eventType == MotionEvent.ACTION_DOWN && VirtualDevice.deviceRect.contains(pointerX, pointerY)) {
			// Maps view pixels to device pixels by removing the offset and dividing by the scale,
			// e.g. x 300 with offsetX 0 and scaleX 2.0 gives 150.
			pointerX = (int) ((pointerX - VirtualDevice.offsetX) / VirtualDevice.scaleX);
			pointerY = (int) ((pointerY - VirtualDevice.offsetY) / VirtualDevice.scaleY);
			Log.d("VirtualDevice", "Pointer event type:" + eventType + "["
					+ pointerX + "][" + pointerY + "]");
			NativeDevice.pointerPressed(pointerX, pointerY);
			TouchHandle.pointpress(pointerX, pointerY);
			TouchHandle.startHandleKeyBoard(VirtualDevice.lastDirection);
		}
		return false;
	}

	// 判断按键
	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		Log.e("onScoll", "e1.x" + e1.getRawX() + "e1.y" + e1.getRawY());
		Log.e("onScoll", "e2.x" + e2.getRawX() + "e2.y" + e2.getRawY());
		int x = (int) e1.getX();// 获取坐标
		int y = (int) e1.getY();// 获取坐标
		int x1 = (int) e2.getX();// 获取坐标
		int y1 = (int) e2.getY();// 获取坐标
		boolean consume = false;
		Log.e("x", "x:" + x);
		Log.e("y", "y:" + y);
		Log.e("x1", "x1:" + x1);
		Log.e("y1", "y1:" + y1);

		// Once scrolling is set, later calls pick no direction and return false.
		if (VirtualDevice.scrolling) {
			if (!VirtualDevice.scrolling) {
				consume = true;
			}
		} else {
			VirtualDevice.scrolling = true;
			Log.v("onScroll", "two?");
			if (e1.getAction() == MotionEvent.ACTION_DOWN) {
				if (TouchHandle.isPointInCenter(x, y)) {
					int dir = -1;
					// A direction is picked only when one axis dominates, e.g. distanceX -10 and
					// distanceY 3 pass this first test because 3 lies between -10 and 10, giving
					// the rightward code; equal magnitudes such as -5 and 5 match no test and
					// leave dir at -1.
					if ((distanceX < 0) && (distanceY > distanceX) && (distanceY < -distanceX))// 向右滑动
						dir = 54;
					else if ((distanceX > 0) && (distanceY > -distanceX) && (distanceY < distanceX))// 向左滑动
						dir = 52;
					else if ((distanceY < 0) && (distanceX > distanceY) && (distanceX < -distanceY))// 向下滑动
						dir = 56;
					else if ((distanceY > 0) && (distanceX > -distanceY) && (distanceX < distanceY))// 向上滑动
						dir = 50;
					if (dir != -1) {
						VirtualDevice.lastDirection = dir;
						TouchHandle.downcontor = true;
						TouchHandle.startHandleKeyBoard(VirtualDevice.lastDirection);
						NativeDevice.keyPressed(VirtualDevice.lastDirection);
					}
					// The scroll is consumed whenever it starts in the pad, even if no direction
					// was picked.
					consume = true;
				}
			}
		}
		return consume;
	}
}
