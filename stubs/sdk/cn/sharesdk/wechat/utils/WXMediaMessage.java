/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage, which no registry here serves:
 * a message from WeChat, with what it carries.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public Object mediaObject;
}
