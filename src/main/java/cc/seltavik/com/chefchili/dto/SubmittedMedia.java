/*
 * Holds one submitted media item (id, URL, up and down votes, approval status, timestamp, device
 * and app language) and converts it among three forms: the object, a Map keyed id, url, upVote,
 * downVote, approveStatus, mediaTimestamp, deviceLang and appLang, and a text record whose fields
 * are joined by "#$$#". Lists of records are joined by "#@@#" and split back into maps. Each
 * writer puts fields in the same fixed order that parseItemMap reads them, and the omitLangInfo
 * flag drops the last two fields. Parsing returns maps, not objects, with numbers as Integer or
 * Long. Most methods catch exceptions and return a partial result rather than throw.
 */
package cc.seltavik.com.chefchili.dto;

import cc.seltavik.com.chefchili.utils.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class SubmittedMedia {

    private int mediaId;
    private String mediaUrl;
    private int upVote;
    private int downVote;
    private int approveStatus;
    private long mediaTimestamp;
    private String deviceLang;
    private String appLang;

    public SubmittedMedia(int mediaId, String mediaUrl,int upVote, int downVote, int approveStatus, long mediaTimestamp, String deviceLang, String appLang){
        this.mediaId=mediaId;
        this.mediaUrl=mediaUrl;

        this.upVote=upVote;
        this.downVote=downVote;
        this.approveStatus=approveStatus;
        this.mediaTimestamp=mediaTimestamp;
        this.deviceLang=deviceLang;
        this.appLang=appLang;
    }

    // leaves deviceLang and appLang unset
    public SubmittedMedia(int mediaId, String mediaUrl,int upVote, int downVote, int approveStatus, long mediaTimestamp){
        this.mediaId=mediaId;
        this.mediaUrl=mediaUrl;

        this.upVote=upVote;
        this.downVote=downVote;
        this.approveStatus=approveStatus;
        this.mediaTimestamp=mediaTimestamp;

    }

    /**
     * A null media throws on the first getter, which the catch absorbs, so the result is an empty
     * map; values are boxed, so id is Integer and mediaTimestamp is Long.
     */
    public static Map<String, Object> toMap(SubmittedMedia media, boolean omitLangInfo){

        Map<String ,Object> itemMap=new HashMap<>();

        try{
            itemMap.put("id", media.getMediaId());
            itemMap.put("url",media.getMediaUrl());

            itemMap.put("upVote", media.getUpVote());
            itemMap.put("downVote", media.getDownVote());
            itemMap.put("approveStatus", media.getApproveStatus());
            itemMap.put("mediaTimestamp", media.getMediaTimestamp());

            if (!omitLangInfo) {
                // Read from the field directly; it is null when the six-argument constructor was
                // used.
                itemMap.put("deviceLang", media.deviceLang);
                itemMap.put("appLang", media.getAppLang());
            }

        }catch(Exception e){e.printStackTrace();}
        return itemMap;
    }

    public static Map<String, Object> parseItemMap(String sourceValue){
        // StringTokenizer treats each '#' and '$' as a separate delimiter character and skips
        // empty tokens, so any run of those characters ends a field.
        StringTokenizer tokenizer=new StringTokenizer(sourceValue,"#$$#");
        Map<String ,Object> itemMap=new HashMap<>();

        try{
        if(AppUtils.isNotEmptyString(tokenizer.toString())){
            // Each pass reads one record of up to eight fields in order; if tokens remain
            // afterwards, the next pass writes the same keys again, so the last record's values
            // win.
            while (tokenizer.hasMoreElements()) {
                try{
                    String obj=tokenizer.nextElement().toString();

                    if(obj!=null){
                        // For example, "7#$$#u#$$#3#$$#1#$$#2#$$#100" yields id 7, url "u", upVote
                        // 3, downVote 1, approveStatus 2 and mediaTimestamp 100L, with no language
                        // keys.
                        itemMap.put("id", Integer.parseInt(obj));
                    }

                    // Each later field is read only while tokens remain, so a short record leaves
                    // its trailing keys absent.
                    if(tokenizer.hasMoreElements()){itemMap.put("url", tokenizer.nextElement().toString());}
                    if(tokenizer.hasMoreElements()){itemMap.put("upVote", Integer.parseInt(tokenizer.nextElement().toString()));}
                    if(tokenizer.hasMoreElements()){itemMap.put("downVote", Integer.parseInt(tokenizer.nextElement().toString()));}
                    if(tokenizer.hasMoreElements()){itemMap.put("approveStatus", Integer.parseInt(tokenizer.nextElement().toString()));}
                    if(tokenizer.hasMoreElements()){itemMap.put("mediaTimestamp", Long.parseLong(tokenizer.nextElement().toString()));}
                    if(tokenizer.hasMoreElements()){itemMap.put("deviceLang", tokenizer.nextElement().toString());}
                    if(tokenizer.hasMoreElements()){itemMap.put("appLang", tokenizer.nextElement().toString());}
                }
                catch (NumberFormatException e){e.printStackTrace();}
            }
            }}catch(Exception e){e.printStackTrace();}

        return itemMap;
    }

    /**
     * Returns null when media or its URL is null; otherwise, for id 7, URL "u", votes 3 and 1,
     * status 2, timestamp 100 and omitLangInfo true, the result is "7#$$#u#$$#3#$$#1#$$#2#$$#100".
     */
    public static String toDelimitedString(SubmittedMedia media, boolean omitLangInfo){

        if((media==null)||(media.getMediaUrl()==null)){return null;}

        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append(media.getMediaId());
        stringBuilder.append("#$$#");
        stringBuilder.append(media.getMediaUrl());

        stringBuilder.append("#$$#");
        stringBuilder.append(media.getUpVote());

        stringBuilder.append("#$$#");
        stringBuilder.append(media.getDownVote());

        stringBuilder.append("#$$#");
        stringBuilder.append(media.getApproveStatus());

        stringBuilder.append("#$$#");
        stringBuilder.append(media.getMediaTimestamp());

        if (!omitLangInfo) {
                stringBuilder.append("#$$#");
                // A null language is written as the text "null" by StringBuilder.append.
                stringBuilder.append(media.deviceLang);

                stringBuilder.append("#$$#");
                stringBuilder.append(media.getAppLang());
        }
        return stringBuilder.toString();
    }

    public static ArrayList<Map<String,Object>> parseItemList(String sourceString){
        ArrayList<Map<String,Object>> outputList=new ArrayList<>();

        try{
            if(sourceString!=null){
                // "#@@#" contains no regex metacharacters, so split treats it literally; each
                // piece is then parsed as one record.
                String[] strItems=sourceString.split("#@@#");
                for(String item: strItems){
                    if(AppUtils.isNotEmptyString(item)){
                       outputList.add(parseItemMap(item));
                    }
                }
            }
        }catch (Exception e){e.printStackTrace();}
        return outputList;
    }

    /**
     * Returns null for a null or empty list; otherwise the records are written with mapToString
     * and joined by "#@@#", with no separator before the first.
     */
    public static String listToString(ArrayList<Map<String, Object>> list , boolean omitLangInfo){
        try {
            if((list!=null)&&(list.size()>0)){
                StringBuilder stringBuilder=new StringBuilder("");
                for(int i=0;i<list.size();i++){
                    if(i>0){stringBuilder.append("#@@#");}
                    stringBuilder.append(mapToString(list.get(i) , omitLangInfo));
                }
                return stringBuilder.toString();
            }
        }catch (Exception e){e.printStackTrace();}
        return null;
    }

    /**
     * Keys absent from the map are written as the text "null", so a map from a short record
     * produces a record with "null" fields.
     */
    public static String mapToString(Map<String, Object> map, boolean omitLangInfo){

        if(map==null){return null;}
        StringBuilder stringBuilder=new StringBuilder("");
        stringBuilder.append(map.get("id"));
        stringBuilder.append("#$$#");
        stringBuilder.append(map.get("url"));
        stringBuilder.append("#$$#");
        stringBuilder.append(map.get("upVote"));
        stringBuilder.append("#$$#");
        stringBuilder.append(map.get("downVote"));
        stringBuilder.append("#$$#");
        stringBuilder.append(map.get("approveStatus"));
        stringBuilder.append("#$$#");
        stringBuilder.append(map.get("mediaTimestamp"));

        if (!omitLangInfo) {
                stringBuilder.append("#$$#");
                stringBuilder.append(map.get("deviceLang"));
                stringBuilder.append("#$$#");
                stringBuilder.append(map.get("appLang"));
        }
        return stringBuilder.toString();
    }

    public String getAppLang() {
        return appLang;
    }

    public int getApproveStatus() {
        return approveStatus;
    }

    public int getDownVote() {
        return downVote;
    }

    public int getMediaId() {
        return mediaId;
    }

    public long getMediaTimestamp() {
        return mediaTimestamp;
    }

    public int getUpVote() {
        return upVote;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public static Map<String, Object> parse(String sourceValue){
        return parseItemMap(sourceValue);
    }

    public static String serialize(SubmittedMedia media, boolean omitLangInfo){
        return toDelimitedString(media, omitLangInfo);
    }

    public static String serializeMap(Map<String, Object> map, boolean omitLangInfo){
        return mapToString(map, omitLangInfo);
    }
}
