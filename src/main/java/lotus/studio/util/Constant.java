/*
 * Shared static values: the default typeface key list, the storage permissions, bitmap size
 * values, sticker category names, font file names, a color palette, prompt counts and a text font
 * file name. Only typeface_default and PERMISSIONS_STORAGE are non-final, and typeface_default is
 * a mutable list that starts empty.
 */
package lotus.studio.util;

import android.Manifest;

import java.util.ArrayList;

public class Constant {
    /**
     * Filled in TypographyApplication.onCreate. Its entries use the same key format as the font
     * adapter's selection list.
     */
    public static ArrayList<String> typeface_default = new ArrayList<>();
    public static final int count = 8;
    /**
     * Read and write access to external storage, as an array in the form a runtime permission
     * request takes.
     */
    public static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final int STANDARD_ASPECT_VAL = 1080;
    public static final int MAIN_BITMAP_SIZE = 1080;
    public static final String[] sticker_category_name = {"Moods", "Bubble", "Words", "Message", "Others"};
    /**
     * File names as given, with mixed extension case. The list has 58 entries, and akong.ttf
     * appears at both index 2 and index 31.
     */
    public static final String[] font_list = {"calibril.ttf", "ARIALN.TTF", "akong.ttf", "ALGER.TTF", "aspace_light.otf", "aspace.otf", "bankgthd.TTF", "brushsci.TTF", "castelar.TTF", "chiller.TTF", "coprgtl.TTF", "curlz.TTF", "fbsbltc.TTF", "gigi.TTF", "harlowsi.TTF", "itcblkad.TTF", "Ludlow.TTF", "raneinsular.ttf", "RioGrande.ttf", "Risaltyp.TTF", "SANTO.TTF", "scott.TTF", "vielkalahizo.TTF", "Cartoon.ttf", "Christopher.otf", "DEARJI.TTF", "Domestic.TTF", "Fajardo.TTF", "FMCreep.otf", "ImmensedecaY.otf", "OuterspaceMilitia.otf", "akong.ttf", "ariascript.ttf", "asiab.ttf", "bachs.ttf", "beachman.ttf", "beautiful.ttf", "bernfash.ttf", "bickleys.ttf", "casscond.ttf", "clarnel.ttf", "dymaxion.ttf", "empiren.ttf", "exotb.ttf", "filxgirl.TTF", "frhnd.ttf", "gabriele.ttf", "gabriola.ttf", "gill.TTF", "harlown.ttf", "horndonn.ttf", "isoct.ttf", "jellyka.ttf", "kidnap.ttf", "ladsh.ttf", "luxembou.ttf", "playballregular.ttf", "ribn.ttf"};
    /**
     * A fixed palette stored as packed int colors.
     */
    public static final int[] color = new int[]{-1, -1057075, -3323318, -3381658, -4432552, -44215, -172461, -164754, -148300, -37302, -24439, -1409443, -4954291, -5936817, -35528, -32951, -2255755, -32189, -23436, -6323856, -3304075, -1061448, -2717095, -2184568, -350356, -12373, -17016, -140875, -23741, -1057851, -18861, -1587561, -7702179, -333899, -12472, -206475, -140435, -202621, -989039, -1250626, -4540308, -131980, -103, -3808380, -5051299, -7886485, -5708640, -14293475, -8978566, -9323400, -9589119, -6298945, -14898056, -13583729, -12202334, -12865393, -14888030, -15237011, -15368072, -14692661, -8856606, -8921625, -12498356, -15098179, -14898743, -6631701, -15054730, -15108910, -13931324, -14715394, -3813146, -5195834, -10651957, -6115888, -6841686, -5394986, -9214275, -9157944, -8891991, -6454854, -7180626, -3300130, -7384931, -3971899, -295171, -232195, -7453307, -57906, -46896, -1660713, -4176753, -9547424, -2276206, -48220, -629585, -215851, -568428, -21812, -1890965, -1171379, -46740, -1075030, -234363, -251833, -25686, -3456684, -1184275, -2369582, -3291710, -6975092, -14474461, -16777216};

    public static final String URL_PRIVACY_POLICY = "http://privacy-policy.example";
    public static final int LAUNCH_UNTIL_PROMPT = 2;
    public static final int SHOW_UNTIL_PROMPT = 5;
    public static final String TEXT_FONT_PATH = "Roboto-Black.ttf";
}
