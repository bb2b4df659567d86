/*
 * Plain data holder for a command message: cmd and subcmd strings plus a nested ValEntity carrying
 * userid, name and fileid. It has only getters and setters, and every field stays null until set.
 */
package com.melrifen.license.http;

public class PacaBean {

    private String cmd;
    private String subcmd;
    private ValEntity val;

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setSubcmd(String subcmd) {
        this.subcmd = subcmd;
    }

    public void setVal(ValEntity val) {
        this.val = val;
    }

    public String getCmd() {
        return cmd;
    }

    public String getSubcmd() {
        return subcmd;
    }

    public ValEntity getVal() {
        return val;
    }

    /**
     * Static nested class, so it can be created without an enclosing PacaBean instance, as
     * reflection-based parsers require.
     */
    public static class ValEntity {

        private String userid;
        private String name;
        private String fileid;

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFileid(String fileid) {
            this.fileid = fileid;
        }

        public String getUserid() {
            return userid;
        }

        public String getName() {
            return name;
        }

        public String getFileid() {
            return fileid;
        }
    }
}
