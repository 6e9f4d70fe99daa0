/*
 * Defines nine string tags for video render layouts, checks whether a string is one of them, and
 * maps integer codes 0 to 8 onto those tags. The string tags are what other code compares and
 * stores. The integer codes are only an input form that transformRenderType turns into a tag.
 */
package com.evvetia.moonplayer.dataservice.model;

import java.util.Objects;

public class VideoRenderType {

    public static String MONO = "mono";
    public static String STEREO_SBS = "stereo_sbs";
    public static String STEREO_OU = "stereo_ou";
    public static String PANORAMIC = "panoramic";
    public static String PANORAMIC_STEREO_OU = "panoramic_stereo_ou";
    public static String PANORAMIC_STEREO_SBS = "panoramic_stereo_sbs";
    public static String ONE_EIGHTY = "one_eighty";
    public static String ONE_EIGHTY_STEREO_SBS = "one_eighty_stereo_sbs";
    public static String ONE_EIGHTY_STEREO_OU = "one_eighty_stereo_ou";

    /**
     * The codes run 0 to 8 and their order differs from the string list above: 0 is panoramic and
     * 5 is mono.
     */
    private static final int INT_PANORAMIC = 0;
    private static final int INT_STEREO_SBS = 1;
    private static final int INT_STEREO_OU = 2;
    private static final int INT_PANORAMIC_SBS = 3;
    private static final int INT_PANORAMIC_STEREO_OU = 4;
    private static final int INT_MONO = 5;
    private static final int INT_HEMISPHERE = 6;
    private static final int INT_HEMISPHERE_SBS = 7;
    private static final int INT_HEMISPHERE_OU = 8;

    /**
     * Compares by content, so a null argument gives false. Any string outside the nine tags also
     * gives false.
     */
    public static boolean IsValidValue(String renderType) {
        return Objects.equals(renderType, MONO) || Objects.equals(renderType, STEREO_SBS) ||
                Objects.equals(renderType, PANORAMIC) || Objects.equals(renderType, PANORAMIC_STEREO_OU)
                || Objects.equals(renderType, ONE_EIGHTY) || Objects.equals(renderType, ONE_EIGHTY_STEREO_SBS)
                || Objects.equals(renderType, STEREO_OU)
                || Objects.equals(renderType, PANORAMIC_STEREO_SBS)
                || Objects.equals(renderType, ONE_EIGHTY_STEREO_OU);
    }

    /**
     * A code outside 0 to 8 hits the default branch and returns the empty string, not null. For
     * example, 6 gives "one_eighty" and 9 gives "".
     */
    public static String transformRenderType(int type) {
        String renderType = "";
        switch (type) {
            case INT_PANORAMIC:
                renderType = PANORAMIC;
                break;
            case INT_STEREO_SBS:
                renderType = STEREO_SBS;
                break;
            case INT_STEREO_OU:
                renderType = STEREO_OU;
                break;
            case INT_PANORAMIC_SBS:
                renderType = PANORAMIC_STEREO_SBS;
                break;
            case INT_PANORAMIC_STEREO_OU:
                renderType = PANORAMIC_STEREO_OU;
                break;
            case INT_MONO:
                renderType = MONO;
                break;
            // The three hemisphere codes map to the one_eighty tags.
            case INT_HEMISPHERE:
                renderType = ONE_EIGHTY;
                break;
            case INT_HEMISPHERE_SBS:
                renderType = ONE_EIGHTY_STEREO_SBS;
                break;
            case INT_HEMISPHERE_OU:
                renderType = ONE_EIGHTY_STEREO_OU;
                break;
            default:
                break;
        }
        return renderType;
    }

}
