package com.jalnoren.bean;

/**
 * 网络返回数据
 */
public class BaseNetBean<T> {
}
