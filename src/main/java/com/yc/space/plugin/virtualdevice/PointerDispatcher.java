/*
 * Forwards touch events whose first pointer lies inside VirtualDevice.deviceRect to the native
 * device as press, drag and release at device coordinates, plus press and release of a second
 * pointer. Events whose first pointer lies outside that area are neither forwarded nor consumed.
 */
package com.yc.space.plugin.virtualdevice;

import android.util.Log;
import android.view.MotionEvent;

import com.yc.space.core.device.NativeDevice;
import com.yc.space.plugin.TouchListener;

final class PointerDispatcher implements TouchListener {

	@Override
	public final boolean dispatchTouchEvent(MotionEvent event) {
		boolean consume = false;
		int eventType = event.getAction();
		int pointerX = (int) event.getX();
		int pointerY = (int) event.getY();
		int pointerX1 = 0; 
		int pointerY1 = 0;
		if(event.getPointerCount() > 1){
			// The second pointer is converted without a check against the device area, so its
			// coordinates can fall outside the device screen or be negative.
			pointerX1 = (int) ((event.getX(1) - VirtualDevice.offsetX) / VirtualDevice.scaleX);
			pointerY1 = (int) ((event.getY(1) - VirtualDevice.offsetY) / VirtualDevice.scaleY);
		}
		if (VirtualDevice.deviceRect.contains(pointerX, pointerY)) {
			pointerX = (int) ((pointerX - VirtualDevice.offsetX) / VirtualDevice.scaleX);
			pointerY = (int) ((pointerY - VirtualDevice.offsetY) / VirtualDevice.scaleY);
			consume = true;
			Log.d("VirtualDevice", "Pointer event type:" + eventType + "["
					+ pointerX + "][" + pointerY + "]");
			switch(eventType) {
				case MotionEvent.ACTION_DOWN:
					NativeDevice.pointerPressed(pointerX, pointerY);
					break;
				case MotionEvent.ACTION_UP:
					NativeDevice.pointerReleased(pointerX, pointerY);
					break;
				case MotionEvent.ACTION_MOVE:
					NativeDevice.pointerDragged(pointerX, pointerY);
					break;
				// Second-pointer actions carry the coordinates computed above for pointer index 1,
				// not those of the first pointer.
				case MotionEvent.ACTION_POINTER_2_DOWN:
					NativeDevice.secondPointerPressed(pointerX1, pointerY1);
					break;				
				case MotionEvent.ACTION_POINTER_2_UP:
					NativeDevice.secondPointerReleased(pointerX1, pointerY1);
					break;	
				default:
					Log.d("VirtualDevice", "Unkown pointer event type:" + eventType + "[" + pointerX + "][" + pointerY + "]");
				break;
			}
		}
		return consume;
	}
}
