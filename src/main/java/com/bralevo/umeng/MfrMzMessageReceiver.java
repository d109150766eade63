package com.bralevo.umeng;

/**
 * 魅族接收器
 */

public class MfrMzMessageReceiver {
}
