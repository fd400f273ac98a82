/*
 * Holds two fixed, process-wide lookup tables of distribution channels, both filled once by the
 * static initializer when the class is first initialized. qudaoList is an ordered list of Channel
 * objects, each built from a display name and a numeric code kept as a string; qudaoListMap maps
 * such code strings to short ASCII labels. The two tables are filled by separate runs of
 * statements and nothing links them, so a code can appear in one and not the other. There are no
 * methods: callers read the public static fields directly.
 */
package com.lordavio.game.bean;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * There are no instance members; everything lives in the two static fields below, which class
 * initialization populates before any outside access to them returns.
 */
public class ChannelList
{
    /**
     * Ordered channel table whose entries keep insertion order, not code order: for example the
     * code 200001100 sits between 200001018 and 200001021, and 200001022 comes after 200001063.
     * The field is public, static and not final, so any code can reassign it or add to it.
     * ArrayList has no locking, so code that changes it while other threads read must synchronize
     * on its own. ArrayList does not reject duplicate elements.
     */
    public static ArrayList<Channel> qudaoList;
    /**
     * Code-to-label table keyed by the exact code string. As a HashMap it has no order and at most
     * one value per key, so a second put with the same key would replace the first. get returns
     * null for a code with no entry. Keys compare as text, so "0200001" or "200001 " will not
     * match "200001"; callers must pass the code exactly as stored. Like qudaoList it is public,
     * mutable and unsynchronized.
     */
    public static HashMap<String, String> qudaoListMap;
    
    static {
        (ChannelList.qudaoList = new ArrayList<Channel>()).add(new Channel("\u901a\u7528", "200001"));
        // The preceding statement both created the list and added its first element, code 200001,
        // which is therefore at index 0. Each following add lands at the next index in source
        // order, making this one index 1, so reordering these lines changes the indexes callers
        // see.
        ChannelList.qudaoList.add(new Channel("\u5e94\u7528\u5b9d", "200001001"));
        ChannelList.qudaoList.add(new Channel("\u767e\u5ea6", "200001002"));
        // Some names here are plain ASCII and others are written as Java Unicode escapes; the
        // escapes become ordinary String characters at compile time, so both kinds compare and
        // print like any other string.
        ChannelList.qudaoList.add(new Channel("360", "200001003"));
        ChannelList.qudaoList.add(new Channel("\u534e\u4e3a", "200001004"));
        ChannelList.qudaoList.add(new Channel("\u5c0f\u7c73", "200001005"));
        ChannelList.qudaoList.add(new Channel("oppo", "200001006"));
        ChannelList.qudaoList.add(new Channel("vivo", "200001007"));
        ChannelList.qudaoList.add(new Channel("ali", "200001008"));
        ChannelList.qudaoList.add(new Channel("\u4e09\u661f", "200001009"));
        ChannelList.qudaoList.add(new Channel("\u641c\u72d7", "200001010"));
        ChannelList.qudaoList.add(new Channel("\u8054\u60f3", "200001011"));
        ChannelList.qudaoList.add(new Channel("\u9b45\u65cf", "200001012"));
        ChannelList.qudaoList.add(new Channel("\u91d1\u7acb", "200001013"));
        // Codes in this first stretch run from 200001001 to 200001014 and then jump to 200001018.
        // Codes 200001015 to 200001017 have no entry in either table, so a map lookup of 200001015
        // returns null.
        ChannelList.qudaoList.add(new Channel("cm01", "200001014"));
        ChannelList.qudaoList.add(new Channel("\u9017\u6e38\u5b501", "200001018"));
        // 200001100 is placed here, out of numeric order, so the list is not sorted by code and
        // cannot be binary-searched; finding a code means scanning every element.
        ChannelList.qudaoList.add(new Channel("dailishang", "200001100"));
        // From here a run of numbered entries covers 200001021 and most codes from 200001023 to
        // 200001040, with some numbers skipped. 200001022 is added much later in the block, after
        // 200001063.
        ChannelList.qudaoList.add(new Channel("tencent_weituo", "200001021"));
        ChannelList.qudaoList.add(new Channel("tencent_23", "200001023"));
        ChannelList.qudaoList.add(new Channel("tencent_24", "200001024"));
        ChannelList.qudaoList.add(new Channel("tencent_25", "200001025"));
        ChannelList.qudaoList.add(new Channel("tencent_26", "200001026"));
        ChannelList.qudaoList.add(new Channel("tencent_27", "200001027"));
        ChannelList.qudaoList.add(new Channel("tencent_28", "200001028"));
        ChannelList.qudaoList.add(new Channel("tencent_29", "200001029"));
        ChannelList.qudaoList.add(new Channel("tencent_30", "200001030"));
        ChannelList.qudaoList.add(new Channel("tencent_31", "200001031"));
        ChannelList.qudaoList.add(new Channel("tencent_32", "200001033"));
        ChannelList.qudaoList.add(new Channel("tencent_34", "200001035"));
        ChannelList.qudaoList.add(new Channel("tencent_36", "200001036"));
        ChannelList.qudaoList.add(new Channel("tencent_37", "200001037"));
        ChannelList.qudaoList.add(new Channel("tencent_38", "200001038"));
        ChannelList.qudaoList.add(new Channel("tencent_39", "200001039"));
        ChannelList.qudaoList.add(new Channel("tencent_40", "200001040"));
        // The next four entries again break numeric order: 200001041, 200001050, 200001042,
        // 200001043. Index positions therefore follow this source sequence rather than the code
        // values.
        ChannelList.qudaoList.add(new Channel("tiandou", "200001041"));
        ChannelList.qudaoList.add(new Channel("liuliang", "200001050"));
        ChannelList.qudaoList.add(new Channel("weidai", "200001042"));
        ChannelList.qudaoList.add(new Channel("yanyu", "200001043"));
        ChannelList.qudaoList.add(new Channel("android_52", "200001052"));
        ChannelList.qudaoList.add(new Channel("yanyu_1", "200001053"));
        ChannelList.qudaoList.add(new Channel("yanyu_2", "200001054"));
        ChannelList.qudaoList.add(new Channel("yanyu_3", "200001055"));
        ChannelList.qudaoList.add(new Channel("yanyu_4", "200001056"));
        ChannelList.qudaoList.add(new Channel("yanyu_5", "200001057"));
        ChannelList.qudaoList.add(new Channel("yanyu_6", "200001058"));
        ChannelList.qudaoList.add(new Channel("yanyu_7", "200001059"));
        ChannelList.qudaoList.add(new Channel("yanyu_8", "200001060"));
        ChannelList.qudaoList.add(new Channel("yanyu_9", "200001061"));
        ChannelList.qudaoList.add(new Channel("yanyu_10", "200001062"));
        ChannelList.qudaoList.add(new Channel("ying_pai", "200001063"));
        // Last nine-digit code in the list; every later entry has a code of twelve or thirteen
        // characters.
        ChannelList.qudaoList.add(new Channel("tencent_getui", "200001022"));
        // Start of a long series, codes 200001052001 through 200001052099. Each code is the prefix
        // 200001052 followed by a three-digit counter, and each name ends in 52 plus that same
        // counter. These codes are held as strings, so no numeric range applies;
        // Integer.parseInt("200001052001") would throw NumberFormatException because it exceeds
        // the int maximum of 2147483647, while Long.parseLong accepts it.
        ChannelList.qudaoList.add(new Channel("yunqing_52001", "200001052001"));
        ChannelList.qudaoList.add(new Channel("yunqing_52002", "200001052002"));
        ChannelList.qudaoList.add(new Channel("yunqing_52003", "200001052003"));
        ChannelList.qudaoList.add(new Channel("yunqing_52004", "200001052004"));
        ChannelList.qudaoList.add(new Channel("yunqing_52005", "200001052005"));
        ChannelList.qudaoList.add(new Channel("yunqing_52006", "200001052006"));
        ChannelList.qudaoList.add(new Channel("yunqing_52007", "200001052007"));
        ChannelList.qudaoList.add(new Channel("yunqing_52008", "200001052008"));
        ChannelList.qudaoList.add(new Channel("yunqing_52009", "200001052009"));
        ChannelList.qudaoList.add(new Channel("yunqing_52010", "200001052010"));
        ChannelList.qudaoList.add(new Channel("yunqing_52011", "200001052011"));
        ChannelList.qudaoList.add(new Channel("yunqing_52012", "200001052012"));
        ChannelList.qudaoList.add(new Channel("yunqing_52013", "200001052013"));
        ChannelList.qudaoList.add(new Channel("yunqing_52014", "200001052014"));
        ChannelList.qudaoList.add(new Channel("yunqing_52015", "200001052015"));
        ChannelList.qudaoList.add(new Channel("yunqing_52016", "200001052016"));
        ChannelList.qudaoList.add(new Channel("yunqing_52017", "200001052017"));
        ChannelList.qudaoList.add(new Channel("yunqing_52018", "200001052018"));
        ChannelList.qudaoList.add(new Channel("yunqing_52019", "200001052019"));
        ChannelList.qudaoList.add(new Channel("yunqing_52020", "200001052020"));
        ChannelList.qudaoList.add(new Channel("yunqing_52021", "200001052021"));
        ChannelList.qudaoList.add(new Channel("yunqing_52022", "200001052022"));
        ChannelList.qudaoList.add(new Channel("yunqing_52023", "200001052023"));
        ChannelList.qudaoList.add(new Channel("yunqing_52024", "200001052024"));
        ChannelList.qudaoList.add(new Channel("yunqing_52025", "200001052025"));
        ChannelList.qudaoList.add(new Channel("yunqing_52026", "200001052026"));
        ChannelList.qudaoList.add(new Channel("yunqing_52027", "200001052027"));
        ChannelList.qudaoList.add(new Channel("yunqing_52028", "200001052028"));
        ChannelList.qudaoList.add(new Channel("yunqing_52029", "200001052029"));
        ChannelList.qudaoList.add(new Channel("yunqing_52030", "200001052030"));
        ChannelList.qudaoList.add(new Channel("yunqing_52031", "200001052031"));
        ChannelList.qudaoList.add(new Channel("yunqing_52032", "200001052032"));
        ChannelList.qudaoList.add(new Channel("yunqing_52033", "200001052033"));
        ChannelList.qudaoList.add(new Channel("yunqing_52034", "200001052034"));
        ChannelList.qudaoList.add(new Channel("yunqing_52035", "200001052035"));
        ChannelList.qudaoList.add(new Channel("yunqing_52036", "200001052036"));
        ChannelList.qudaoList.add(new Channel("yunqing_52037", "200001052037"));
        ChannelList.qudaoList.add(new Channel("yunqing_52038", "200001052038"));
        ChannelList.qudaoList.add(new Channel("yunqing_52039", "200001052039"));
        ChannelList.qudaoList.add(new Channel("yunqing_52040", "200001052040"));
        ChannelList.qudaoList.add(new Channel("yunqing_52041", "200001052041"));
        ChannelList.qudaoList.add(new Channel("yunqing_52042", "200001052042"));
        ChannelList.qudaoList.add(new Channel("yunqing_52043", "200001052043"));
        ChannelList.qudaoList.add(new Channel("yunqing_52044", "200001052044"));
        ChannelList.qudaoList.add(new Channel("yunqing_52045", "200001052045"));
        ChannelList.qudaoList.add(new Channel("yunqing_52046", "200001052046"));
        ChannelList.qudaoList.add(new Channel("yunqing_52047", "200001052047"));
        ChannelList.qudaoList.add(new Channel("yunqing_52048", "200001052048"));
        ChannelList.qudaoList.add(new Channel("yunqing_52049", "200001052049"));
        ChannelList.qudaoList.add(new Channel("yunqing_52050", "200001052050"));
        ChannelList.qudaoList.add(new Channel("yunqing_52051", "200001052051"));
        ChannelList.qudaoList.add(new Channel("yunqing_52052", "200001052052"));
        ChannelList.qudaoList.add(new Channel("yunqing_52053", "200001052053"));
        ChannelList.qudaoList.add(new Channel("yunqing_52054", "200001052054"));
        ChannelList.qudaoList.add(new Channel("yunqing_52055", "200001052055"));
        ChannelList.qudaoList.add(new Channel("yunqing_52056", "200001052056"));
        ChannelList.qudaoList.add(new Channel("yunqing_52057", "200001052057"));
        ChannelList.qudaoList.add(new Channel("yunqing_52058", "200001052058"));
        ChannelList.qudaoList.add(new Channel("yunqing_52059", "200001052059"));
        ChannelList.qudaoList.add(new Channel("yunqing_52060", "200001052060"));
        ChannelList.qudaoList.add(new Channel("yunqing_52061", "200001052061"));
        ChannelList.qudaoList.add(new Channel("yunqing_52062", "200001052062"));
        ChannelList.qudaoList.add(new Channel("yunqing_52063", "200001052063"));
        ChannelList.qudaoList.add(new Channel("yunqing_52064", "200001052064"));
        ChannelList.qudaoList.add(new Channel("yunqing_52065", "200001052065"));
        ChannelList.qudaoList.add(new Channel("yunqing_52066", "200001052066"));
        ChannelList.qudaoList.add(new Channel("yunqing_52067", "200001052067"));
        ChannelList.qudaoList.add(new Channel("yunqing_52068", "200001052068"));
        ChannelList.qudaoList.add(new Channel("yunqing_52069", "200001052069"));
        ChannelList.qudaoList.add(new Channel("yunqing_52070", "200001052070"));
        ChannelList.qudaoList.add(new Channel("yunqing_52071", "200001052071"));
        ChannelList.qudaoList.add(new Channel("yunqing_52072", "200001052072"));
        ChannelList.qudaoList.add(new Channel("yunqing_52073", "200001052073"));
        ChannelList.qudaoList.add(new Channel("yunqing_52074", "200001052074"));
        ChannelList.qudaoList.add(new Channel("yunqing_52075", "200001052075"));
        ChannelList.qudaoList.add(new Channel("yunqing_52076", "200001052076"));
        ChannelList.qudaoList.add(new Channel("yunqing_52077", "200001052077"));
        ChannelList.qudaoList.add(new Channel("yunqing_52078", "200001052078"));
        ChannelList.qudaoList.add(new Channel("yunqing_52079", "200001052079"));
        ChannelList.qudaoList.add(new Channel("yunqing_52080", "200001052080"));
        ChannelList.qudaoList.add(new Channel("yunqing_52081", "200001052081"));
        ChannelList.qudaoList.add(new Channel("yunqing_52082", "200001052082"));
        ChannelList.qudaoList.add(new Channel("yunqing_52083", "200001052083"));
        ChannelList.qudaoList.add(new Channel("yunqing_52084", "200001052084"));
        ChannelList.qudaoList.add(new Channel("yunqing_52085", "200001052085"));
        ChannelList.qudaoList.add(new Channel("yunqing_52086", "200001052086"));
        ChannelList.qudaoList.add(new Channel("yunqing_52087", "200001052087"));
        ChannelList.qudaoList.add(new Channel("yunqing_52088", "200001052088"));
        ChannelList.qudaoList.add(new Channel("yunqing_52089", "200001052089"));
        ChannelList.qudaoList.add(new Channel("yunqing_52090", "200001052090"));
        ChannelList.qudaoList.add(new Channel("yunqing_52091", "200001052091"));
        ChannelList.qudaoList.add(new Channel("yunqing_52092", "200001052092"));
        ChannelList.qudaoList.add(new Channel("yunqing_52093", "200001052093"));
        ChannelList.qudaoList.add(new Channel("yunqing_52094", "200001052094"));
        ChannelList.qudaoList.add(new Channel("yunqing_52095", "200001052095"));
        ChannelList.qudaoList.add(new Channel("yunqing_52096", "200001052096"));
        ChannelList.qudaoList.add(new Channel("yunqing_52097", "200001052097"));
        ChannelList.qudaoList.add(new Channel("yunqing_52098", "200001052098"));
        ChannelList.qudaoList.add(new Channel("yunqing_52099", "200001052099"));
        // The final entry breaks the three-digit pattern: the counter 100 is appended to the same
        // prefix, giving the thirteen-character code 2000010520100 rather than 200001052100. Code
        // that builds codes by formatting the counter to three digits, or that expects exactly
        // twelve characters, will neither produce nor accept this one; it has to be matched as the
        // literal string.
        ChannelList.qudaoList.add(new Channel("yunqing_520100", "2000010520100"));
        (ChannelList.qudaoListMap = new HashMap<String, String>()).put("200001", "normal");
        // The preceding statement created the map with the key 200001. Its keys largely mirror the
        // list codes, but its values are a separate set of lowercase ASCII labels. A code's label
        // here need not equal the name its list entry was built with, so the two should not be
        // used interchangeably.
        ChannelList.qudaoListMap.put("200001001", "tencent");
        ChannelList.qudaoListMap.put("200001002", "baidu");
        ChannelList.qudaoListMap.put("200001003", "qihoo360");
        ChannelList.qudaoListMap.put("200001004", "huawei");
        ChannelList.qudaoListMap.put("200001005", "xiaomi");
        ChannelList.qudaoListMap.put("200001006", "oppo");
        ChannelList.qudaoListMap.put("200001007", "vivo");
        ChannelList.qudaoListMap.put("200001008", "ali");
        ChannelList.qudaoListMap.put("200001009", "sungxing");
        ChannelList.qudaoListMap.put("200001010", "sougou");
        ChannelList.qudaoListMap.put("200001011", "lenovo");
        ChannelList.qudaoListMap.put("200001012", "meizu");
        ChannelList.qudaoListMap.put("200001013", "jinli");
        ChannelList.qudaoListMap.put("200001014", "cm01");
        ChannelList.qudaoListMap.put("200001018", "douyou1");
        ChannelList.qudaoListMap.put("200001021", "tencent_weituo");
        ChannelList.qudaoListMap.put("200001023", "tencent_23");
        ChannelList.qudaoListMap.put("200001024", "tencent_24");
        ChannelList.qudaoListMap.put("200001025", "tencent_25");
        ChannelList.qudaoListMap.put("200001026", "tencent_26");
        ChannelList.qudaoListMap.put("200001027", "tencent_27");
        ChannelList.qudaoListMap.put("200001028", "tencent_28");
        ChannelList.qudaoListMap.put("200001029", "tencent_29");
        ChannelList.qudaoListMap.put("200001030", "tencent_30");
        ChannelList.qudaoListMap.put("200001031", "tencent_31");
        // Keys 200001032 and 200001034 exist only here; the list has no entry with either code.
        ChannelList.qudaoListMap.put("200001032", "tencent_32");
        ChannelList.qudaoListMap.put("200001033", "tencent_33");
        ChannelList.qudaoListMap.put("200001034", "tencent_34");
        ChannelList.qudaoListMap.put("200001035", "tencent_35");
        ChannelList.qudaoListMap.put("200001036", "tencent_36");
        ChannelList.qudaoListMap.put("200001037", "tencent_37");
        ChannelList.qudaoListMap.put("200001038", "tencent_38");
        ChannelList.qudaoListMap.put("200001039", "tencent_39");
        ChannelList.qudaoListMap.put("200001040", "tencent_40");
        // The map is filled in roughly ascending code order, but a HashMap keeps no order, so
        // iterating it will not reproduce this sequence; sort the keys first if a stable order is
        // needed.
        ChannelList.qudaoListMap.put("200001041", "tiandou");
        ChannelList.qudaoListMap.put("200001042", "weidai");
        ChannelList.qudaoListMap.put("200001043", "yanyu");
        ChannelList.qudaoListMap.put("200001050", "liuliang");
        // From here the short-code keys are no longer added in numeric order. This has no effect
        // on lookups, because a HashMap places keys by hash, not by insertion.
        ChannelList.qudaoListMap.put("200001100", "dailishang");
        // This key and the next few keys, 20000100000000 and 200001051, are present only in this
        // map and have no matching list entry, so a scan of qudaoList will never yield these
        // codes.
        ChannelList.qudaoListMap.put("200001019", "jinshan");
        // This key is fourteen characters, longer than any code in the list, and would overflow
        // int if parsed. It matches only when the caller passes exactly these digits as a string.
        ChannelList.qudaoListMap.put("20000100000000", "wg008");
        ChannelList.qudaoListMap.put("200001022", "tencent_getui");
        ChannelList.qudaoListMap.put("200001051", "wg012");
        // From 200001052 to 200001063 the keys and labels match the list's codes and names one for
        // one.
        ChannelList.qudaoListMap.put("200001052", "android_52");
        ChannelList.qudaoListMap.put("200001053", "yanyu_1");
        ChannelList.qudaoListMap.put("200001054", "yanyu_2");
        ChannelList.qudaoListMap.put("200001055", "yanyu_3");
        ChannelList.qudaoListMap.put("200001056", "yanyu_4");
        ChannelList.qudaoListMap.put("200001057", "yanyu_5");
        ChannelList.qudaoListMap.put("200001058", "yanyu_6");
        ChannelList.qudaoListMap.put("200001059", "yanyu_7");
        ChannelList.qudaoListMap.put("200001060", "yanyu_8");
        ChannelList.qudaoListMap.put("200001061", "yanyu_9");
        ChannelList.qudaoListMap.put("200001062", "yanyu_10");
        ChannelList.qudaoListMap.put("200001063", "ying_pai");
        // The twelve-digit series starts here. Each label equals the name the list uses for the
        // same code.
        ChannelList.qudaoListMap.put("200001052001", "yunqing_52001");
        ChannelList.qudaoListMap.put("200001052002", "yunqing_52002");
        ChannelList.qudaoListMap.put("200001052003", "yunqing_52003");
        ChannelList.qudaoListMap.put("200001052004", "yunqing_52004");
        ChannelList.qudaoListMap.put("200001052005", "yunqing_52005");
        ChannelList.qudaoListMap.put("200001052006", "yunqing_52006");
        ChannelList.qudaoListMap.put("200001052007", "yunqing_52007");
        ChannelList.qudaoListMap.put("200001052008", "yunqing_52008");
        ChannelList.qudaoListMap.put("200001052009", "yunqing_52009");
        ChannelList.qudaoListMap.put("200001052010", "yunqing_52010");
        ChannelList.qudaoListMap.put("200001052011", "yunqing_52011");
        ChannelList.qudaoListMap.put("200001052012", "yunqing_52012");
        ChannelList.qudaoListMap.put("200001052013", "yunqing_52013");
        ChannelList.qudaoListMap.put("200001052014", "yunqing_52014");
        ChannelList.qudaoListMap.put("200001052015", "yunqing_52015");
        ChannelList.qudaoListMap.put("200001052016", "yunqing_52016");
        ChannelList.qudaoListMap.put("200001052017", "yunqing_52017");
        ChannelList.qudaoListMap.put("200001052018", "yunqing_52018");
        ChannelList.qudaoListMap.put("200001052019", "yunqing_52019");
        ChannelList.qudaoListMap.put("200001052020", "yunqing_52020");
        ChannelList.qudaoListMap.put("200001052021", "yunqing_52021");
        ChannelList.qudaoListMap.put("200001052022", "yunqing_52022");
        ChannelList.qudaoListMap.put("200001052023", "yunqing_52023");
        ChannelList.qudaoListMap.put("200001052024", "yunqing_52024");
        ChannelList.qudaoListMap.put("200001052025", "yunqing_52025");
        ChannelList.qudaoListMap.put("200001052026", "yunqing_52026");
        ChannelList.qudaoListMap.put("200001052027", "yunqing_52027");
        ChannelList.qudaoListMap.put("200001052028", "yunqing_52028");
        ChannelList.qudaoListMap.put("200001052029", "yunqing_52029");
        ChannelList.qudaoListMap.put("200001052030", "yunqing_52030");
        ChannelList.qudaoListMap.put("200001052031", "yunqing_52031");
        ChannelList.qudaoListMap.put("200001052032", "yunqing_52032");
        ChannelList.qudaoListMap.put("200001052033", "yunqing_52033");
        ChannelList.qudaoListMap.put("200001052034", "yunqing_52034");
        ChannelList.qudaoListMap.put("200001052035", "yunqing_52035");
        ChannelList.qudaoListMap.put("200001052036", "yunqing_52036");
        ChannelList.qudaoListMap.put("200001052037", "yunqing_52037");
        ChannelList.qudaoListMap.put("200001052038", "yunqing_52038");
        ChannelList.qudaoListMap.put("200001052039", "yunqing_52039");
        ChannelList.qudaoListMap.put("200001052040", "yunqing_52040");
        // After 200001052040 the keys jump to 200001052051. No put exists for 200001052041 through
        // 200001052050, so get on those ten codes returns null even though qudaoList contains
        // entries for them.
        ChannelList.qudaoListMap.put("200001052051", "yunqing_52051");
        ChannelList.qudaoListMap.put("200001052052", "yunqing_52052");
        ChannelList.qudaoListMap.put("200001052053", "yunqing_52053");
        ChannelList.qudaoListMap.put("200001052054", "yunqing_52054");
        ChannelList.qudaoListMap.put("200001052055", "yunqing_52055");
        ChannelList.qudaoListMap.put("200001052056", "yunqing_52056");
        ChannelList.qudaoListMap.put("200001052057", "yunqing_52057");
        ChannelList.qudaoListMap.put("200001052058", "yunqing_52058");
        ChannelList.qudaoListMap.put("200001052059", "yunqing_52059");
        ChannelList.qudaoListMap.put("200001052060", "yunqing_52060");
        ChannelList.qudaoListMap.put("200001052061", "yunqing_52061");
        ChannelList.qudaoListMap.put("200001052062", "yunqing_52062");
        ChannelList.qudaoListMap.put("200001052063", "yunqing_52063");
        ChannelList.qudaoListMap.put("200001052064", "yunqing_52064");
        ChannelList.qudaoListMap.put("200001052065", "yunqing_52065");
        ChannelList.qudaoListMap.put("200001052066", "yunqing_52066");
        ChannelList.qudaoListMap.put("200001052067", "yunqing_52067");
        ChannelList.qudaoListMap.put("200001052068", "yunqing_52068");
        ChannelList.qudaoListMap.put("200001052069", "yunqing_52069");
        ChannelList.qudaoListMap.put("200001052070", "yunqing_52070");
        ChannelList.qudaoListMap.put("200001052071", "yunqing_52071");
        ChannelList.qudaoListMap.put("200001052072", "yunqing_52072");
        ChannelList.qudaoListMap.put("200001052073", "yunqing_52073");
        ChannelList.qudaoListMap.put("200001052074", "yunqing_52074");
        ChannelList.qudaoListMap.put("200001052075", "yunqing_52075");
        ChannelList.qudaoListMap.put("200001052076", "yunqing_52076");
        ChannelList.qudaoListMap.put("200001052077", "yunqing_52077");
        ChannelList.qudaoListMap.put("200001052078", "yunqing_52078");
        ChannelList.qudaoListMap.put("200001052079", "yunqing_52079");
        ChannelList.qudaoListMap.put("200001052080", "yunqing_52080");
        ChannelList.qudaoListMap.put("200001052081", "yunqing_52081");
        ChannelList.qudaoListMap.put("200001052082", "yunqing_52082");
        ChannelList.qudaoListMap.put("200001052083", "yunqing_52083");
        ChannelList.qudaoListMap.put("200001052084", "yunqing_52084");
        ChannelList.qudaoListMap.put("200001052085", "yunqing_52085");
        ChannelList.qudaoListMap.put("200001052086", "yunqing_52086");
        ChannelList.qudaoListMap.put("200001052087", "yunqing_52087");
        ChannelList.qudaoListMap.put("200001052088", "yunqing_52088");
        ChannelList.qudaoListMap.put("200001052089", "yunqing_52089");
        ChannelList.qudaoListMap.put("200001052090", "yunqing_52090");
        ChannelList.qudaoListMap.put("200001052091", "yunqing_52091");
        ChannelList.qudaoListMap.put("200001052092", "yunqing_52092");
        ChannelList.qudaoListMap.put("200001052093", "yunqing_52093");
        ChannelList.qudaoListMap.put("200001052094", "yunqing_52094");
        ChannelList.qudaoListMap.put("200001052095", "yunqing_52095");
        ChannelList.qudaoListMap.put("200001052096", "yunqing_52096");
        ChannelList.qudaoListMap.put("200001052097", "yunqing_52097");
        ChannelList.qudaoListMap.put("200001052098", "yunqing_52098");
        ChannelList.qudaoListMap.put("200001052099", "yunqing_52099");
        // Last put, a thirteen-character key matching the final list entry. Once the block ends
        // both tables are complete, and nothing else in this class changes them.
        ChannelList.qudaoListMap.put("2000010520100", "yunqing_520100");
    }
}
