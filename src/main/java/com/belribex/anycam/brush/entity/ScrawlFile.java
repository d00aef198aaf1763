package com.belribex.anycam.brush.entity;

import java.util.List;

public class ScrawlFile {
    private String brushName;
    private List<Float> scale;
    private Lines lines;
    private Troke troke;
    private Image image;

    public String getBrushName() {
        return brushName;
    }

    public List<Float> getScale() {
        return scale;
    }

    public Lines getLines() {
        return lines;
    }

    public Troke getTroke() {
        return troke;
    }

    public Image getImage() {
        return image;
    }

    public static class Lines {
        private int width;
        private int dashedSpacing;
        private int dashedWidth;
        private int shadowRadius;
        private String color;
        private String shadowColor;
        private String bgImageName;

        public int getWidth() {
            return width;
        }

        public int getDashedSpacing() {
            return dashedSpacing;
        }

        public int getDashedWidth() {
            return dashedWidth;
        }

        public int getShadowRadius() {
            return shadowRadius;
        }

        public String getColor() {
            return color;
        }

        public String getShadowColor() {
            return shadowColor;
        }

        public String getBgImageName() {
            return bgImageName;
        }
    }

    public static class Troke {
        private int width;
        private String color;

        public int getWidth() {
            return width;
        }

        public String getColor() {
            return color;
        }
    }

    public static class Image {
        private int width;
        private int spacing;
        private List<String> name;
        private boolean rotation;

        public int getWidth() {
            return width;
        }

        public int getSpacing() {
            return spacing;
        }

        public List<String> getName() {
            return name;
        }

        public boolean isRotation() {
            return rotation;
        }
    }
}
