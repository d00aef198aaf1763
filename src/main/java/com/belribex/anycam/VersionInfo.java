package com.belribex.anycam;

public final class VersionInfo implements Comparable<VersionInfo> {
    private final String[] parts;

    public VersionInfo(String version) {
        this.parts = version.trim().split("\\.");
    }

    @Override
    public int compareTo(VersionInfo other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int diff = part(i) - other.part(i);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private int part(int index) {
        try {
            return index < parts.length ? Integer.parseInt(parts[index].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
