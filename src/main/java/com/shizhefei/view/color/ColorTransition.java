/*
 * Blends two colors channel by channel across count steps. The constructor splits both colors into
 * ARGB arrays once, and getColor reuses them for any step.
 */
package com.shizhefei.view.color;

import android.graphics.Color;

/**
 * 用于计算某个百分比下颜色的值
 *
 */
public class ColorTransition {
	private int startColor;// 开始颜色
	private int endColor;// 结束颜色
	private int count;// 个数

	private int[] startChannels;// ARGB四个通道的值
	private int[] endChannels;// ARGB四个通道的值

	/**
	 * @param startColor
	 *            开始颜色
	 * @param endColor
	 *            结束颜色
	 * @param count
	 *            切分的个数
	 */
	public ColorTransition(int startColor, int endColor, int count) {
		super();
		this.startColor = startColor;
		this.endColor = endColor;
		this.count = count;

		startChannels = toChannels(startColor);
		endChannels = toChannels(endColor);
	}

	/**
	 * 根据需要的百分比 得到颜色的值
	 *
	 * @param position
	 *            切分的第几个
	 */
	public int getColor(int position) {
		int[] channels = new int[4];
		for (int i = 0; i < endChannels.length; i++) {
			// Interpolated in double and truncated. For example, start 0, end 255, count 4 and
			// position 1 give 63.75, stored as 63. Position equal to count returns the end
			// channel.
			channels[i] = (int) (startChannels[i] + (endChannels[i] - startChannels[i]) * 1.0 / count
					* position);
		}
		return Color.argb(channels[0], channels[1], channels[2], channels[3]);
	}

	/**
	 * Keeps alpha, red, green, blue order to match Color.argb in getColor.
	 */
	private int[] toChannels(int color) {
		int[] channels = new int[4];
		channels[0] = Color.alpha(color);
		channels[1] = Color.red(color);
		channels[2] = Color.green(color);
		channels[3] = Color.blue(color);
		return channels;
	}
}
