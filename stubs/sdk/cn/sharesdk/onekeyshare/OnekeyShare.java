/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare, which no registry here serves:
 * show() hands the title, text and link to Android's own share chooser (ACTION_SEND). The
 * setters for what only ShareSDK's own platforms use are kept and take no part in that.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {

    private String title = "";
    private String titleUrl = "";
    private String text = "";

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFilePath(String filePath) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setComment(String comment) {
    }

    public void setSite(String site) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void show(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text + " " + titleUrl);
        context.startActivity(Intent.createChooser(send, title));
    }
}
