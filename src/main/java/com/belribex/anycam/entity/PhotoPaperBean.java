package com.belribex.anycam.entity;

import java.util.List;

public class PhotoPaperBean {
    private List<Paper> paperList;

    public List<Paper> getPaperList() {
        return paperList;
    }

    public static class Paper {
        private int index;
        private String nameZH;
        private String nameEN;
        private String img;
        private List<String> color;
        private int colorType;
        private int lock;

        public int getIndex() {
            return index;
        }

        public String getNameZH() {
            return nameZH;
        }

        public String getNameEN() {
            return nameEN;
        }

        public String getImg() {
            return img;
        }

        public List<String> getColor() {
            return color;
        }

        public int getColorType() {
            return colorType;
        }

        public int getLock() {
            return lock;
        }
    }
}
