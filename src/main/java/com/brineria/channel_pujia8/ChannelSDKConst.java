/*
 * Constants giving this channel's reported name and version, and a test-mode switch.
 */
package com.brineria.channel_pujia8;

public class ChannelSDKConst {
	public static final String ChannelName = "pujia8";
	public static final String ChannelVersion = "0.1";
	public static final boolean ForceTest = false;//关闭测试模式
}
