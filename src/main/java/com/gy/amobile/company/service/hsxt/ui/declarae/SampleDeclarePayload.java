/*
 * Builds a sample declaration payload, URL-encodes it, wraps it as "{declare_info=...}" and runs
 * it through parse, printing both the wrapped string and the resulting map. parse turns a
 * brace-wrapped "key=value,key=value" string into a HashMap. takeApplication is its only caller
 * here, and no state is kept between calls.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import com.gy.mobile.gyaf.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class SampleDeclarePayload {

    /**
     * 用测试数据拼装申报信息，URL编码后解析并打印
     */
    public void takeApplication() {
        try {
            // 申报信息
            String str = URLEncoder.encode("{\"attachment\":{\"attacList\":[{\"aptitudeName\":\"FA\",\"aptitudeType\":\"FA\",\"aptitudeUrl\":\"T1jXhTBXVT1RXrhCrK.jpg\"},{\"aptitudeName\":\"FB\",\"aptitudeType\":\"FB\",\"aptitudeUrl\":\"T1QFhTBXDT1RXrhCrK.jpg\"},{\"aptitude\nName\":\"Y\",\"aptitudeType\":\"Y\",\"aptitudeUrl\":\"T1ZNxTBXZT1RXrhCrK.jpg\"},{\"aptitudeName\":\"Z\",\"aptitudeType\":\"Z\",\"aptitudeUrl\":\"T1ZXxTByLT1RXrhCrK.jpg\"},{\"aptitudeName\":\"S\",\"aptitudeType\":\"S\",\"aptitudeUrl\":\"T1ZzxTByWT1RXrhCrK.jpg\"}]},\"bankInf\no\":{\"bankAccList\":[{\"accountNo\":\"123123\",\"bankBranch\":\"安徽省农村信用社\",\"bankCode\":\"1115\",\"cityCode\":\"340828\",\"corpName\":\"sdfsd\",\"countryCode\":\"156\",\"currencyCode\":\"156\",\"isDefault\":\"Y\",\"provinceCode\":\"34\"}]},\"companyInfo\":{\"corpAddr\":\"\nsdf\",\"corpType\":\"\",\"dealArea\":\"dgfdfdfg\",\"establishingDate\":\"2015-07-09\",\"legalName\":\"sdf\",\"licenseNo\":\"111111111111111\",\"limitDate\":\"长期\",\"orgNo\":\"111111111\",\"phone\":\"\",\"taxNo\":\"11111111111111111111\"},\"contactsInfo\":{\"certificateUrl\":\"\nT1pzxTBy_T1RXrhCrK.jpg\",\"mobile\":\"13644444444\",\"name\":\"fgsdf\"},\"declareInfo\":{\"agentResNo\":\"\",\"cityCode\":\"440104\",\"countryCode\":\"156\",\"frResNo\":\"06186000000\",\"nodeLOrR\":\"L\",\"nodeResNo\":\"2\",\"pnodeResNo\":\"ffff\",\"provinceCode\":\"44\",\"toCorpE\nNName\":\"\",\"toCorpName\":\"sdfsd\",\"toResNo\":\"06186000015\"},\"loginId\":\"0000\",\"loginResNo\":\"06186000000\"}",
                    "UTF-8");
            // URLEncoder percent-encodes every comma, equals sign, colon and brace in the JSON.
            // The wrapped string therefore holds exactly one separator, and parse yields a single
            // entry keyed declare_info whose value is still the encoded JSON.
            str ="{declare_info=" +str+"}";
            System.out.println(str);

            Map<String, String> r = parse(str);
            System.out.println(r);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required on every Java platform, so this branch only satisfies the
            // checked exception.
            e.printStackTrace();
        }
    }

    /**
     * Splits on "," and then on "=", with no escaping, so a value containing either character is
     * cut apart. For "{a=1,b=}" the inner text "a=1,b=" gives a→"1" and b→"", because split drops
     * the trailing empty piece. A later duplicate key overwrites an earlier one.
     */
    private Map<String, String> parse(String params) {
        Map<String, String> result = new HashMap<String, String>();
        // Input that StringUtils.isEmpty reports as empty goes to the else branch and returns an
        // empty map.
        if (!StringUtils.isEmpty(params)) {
            // Input lacking either outer brace is reported on standard output and answered with an
            // empty map instead of an exception.
            if (!params.startsWith("{") || !params.endsWith("}")) {
                String msg = String.format("Invalid param: params=%s, params must be startsWith { and endsWith }", params);
                System.out.println( msg);
                return result;
            }
            StringBuilder temp = new StringBuilder(params);
            // Drops the closing brace here; the opening one is skipped by substring(1) below.
            temp.deleteCharAt(temp.length() - 1);
            // "{}", or any string made only of braces, has nothing left to split, so an empty map
            // is returned early.
            if(StringUtils.isEmpty(params.replace("{", "").replace("}", ""))){
                   return result;
            }

            String[] paraOfArray = temp.substring(1).split(",");
            // A leading comma leaves the first piece empty. This is only logged, and the loop
            // still stores that piece as key "" with value "".
            if (paraOfArray[0].length() == 0) {
                String msg = String.format("Invalid param: params=%s", params);
                System.out.println( msg);
            }
            for (String s : paraOfArray) {
                String[] arrayOfPara = s.split("=");
                // Only the text between the first and second "=" is kept, so "k=v=w" stores k→"v".
                // A piece with no "=" maps to "".
                result.put(arrayOfPara[0], arrayOfPara.length == 1 ? "" : arrayOfPara[1]);
            }
        } else {
            result = new HashMap<String, String>();
        }
        return result;
    }

}
