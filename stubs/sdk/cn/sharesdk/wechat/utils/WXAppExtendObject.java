/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXAppExtendObject, which no registry here
 * serves: the app-extend payload of a WeChat message.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {

    public String extInfo;
}
