/*
 * Decides whether an incoming SMS should be blocked, using a fixed order of rules. The order is:
 * the mode stored in shared preferences, the local contacts, the whitelist and blacklist tables,
 * local keywords, and then network keywords that only apply in smart mode. isFilter runs the whole
 * chain. isSensitiveWords repeats only the keyword part, so a caller can test content after
 * deciding about the number some other way. Both read the mode with SMS_SMART_RULES as the
 * default, so a fresh install filters with both keyword sets.
 */
package com.cmic.supersim.sms;

import android.content.Context;
import android.text.TextUtils;

import com.cmic.supersim.bean.SMSKeywordBean;
import com.cmic.supersim.db.DbController;
import com.cmic.supersim.db.SMSKeywordDbController;
import com.cmic.supersim.db.SMSNetKeywordDbController;
import com.cmic.supersim.db.WhiteListDbController;
import com.cmic.supersim.greendaobean.SMSKeywordDaoBean;
import com.cmic.supersim.util.SPUtils;
import com.cmic.supersim.util.SafeDefendHelper;
import com.cmic.supersim.util.ToolsUtil;
import com.youth.banner.util.LogUtils;

import java.util.List;

/**
 * 短信拦截
 * 规则：：基础功能用。NO_RULES，RULES，SMART_RULES
 */

public class SMSFilterUtil {

    /**
     * 是否应该拦截短信
     * @param context
     * @param phone
     * @param content
     * @return 返回是否拦截
     * true 拦截
     * false 不拦截
     */
    public static boolean isFilter(Context context,String phone,String content) {

        // Pass rules run before block rules. A contact or whitelisted number is let through even
        // if it is also blacklisted. The number is normalized first so that table lookups match
        // stored entries.
        LogUtils.i("短信拦截：NO--> 号码-" + phone);
        phone = ToolsUtil.normalizePhoneNumber(phone);
        LogUtils.i("短信拦截：NO--> 号码2-" + phone);

        String rules = SPUtils.getString(context, "SMS_RULES", "SMS_SMART_RULES");
        LogUtils.i("短信拦截：  --> 状态-" + rules);
        // SMS_NO_RULES turns filtering off entirely; every message is let through before any table
        // is read.
        if (TextUtils.equals(rules, "SMS_NO_RULES")) {
            //直接接收
            LogUtils.i("短信拦截：不拦截--> 设置里边-接收陌生短信");
            return false;
        }

        //允许放通 本地联系人
        String localName = SafeDefendHelper.getInstance().findContactName(context,phone);
        if (!TextUtils.isEmpty(localName)) {
            //允许放通
            LogUtils.i("短信拦截：不拦截--> 本地联系人-" + localName);
            return false;
        }

        //允许放通 白名单
        if (WhiteListDbController.getInstance(context).searchByWhere(phone) != null) {
            // 允许放通
            LogUtils.i("短信拦截：不拦截--> 白名单-" + phone);
            return false;
        }

        //允许拦截的 黑名单
        if (DbController.getInstance(context).searchByWhere(phone) != null) {
            //允许拦截
            LogUtils.i("短信拦截：拦截--> 黑名单-" + phone);
            return true;
        }

        //判断是否是 基础模式，。。 拦截
        if (TextUtils.equals(rules, "SMS_RULES")) {
            //基础模式
            LogUtils.i("短信拦截：拦截--> 设置里边-拦截" + phone);
            return true;
        }

        //本地关键字
        List<SMSKeywordDaoBean> localBeans = SMSKeywordDbController.getInstance(context).searchAll();
        // Matching is a plain substring test on content, so content must be non-null. A keyword
        // matches anywhere in the text, for example inside a longer word.
        for (SMSKeywordDaoBean localKeyword : localBeans) {
            if (content.contains(localKeyword.getContent())) {
                //允许拦截
                LogUtils.i("短信拦截：拦截--> 本地关键词-" + localKeyword.getContent());
                return true;
            }
        }

        //判断是否是 精准模式，。。 拦截
        if (TextUtils.equals(rules, "SMS_SMART_RULES")) {
            //精准模式
            //网络关键字
            List<SMSKeywordBean> netbeans = SMSNetKeywordDbController.getInstance(context).searchAll();
            for (SMSKeywordBean netKeyword : netbeans) {
                if (content.contains(netKeyword.getKeyContent())) {
                    //允许拦截
                    LogUtils.i("短信拦截：拦截--> 网络关键词-" + netKeyword.getKeyContent());
                    return true;
                }
            }
        }

        //满足放行
        return false;
    }

    /**
     * Runs the same two keyword stages as isFilter, local keywords always and network keywords
     * only in smart mode. It does not look at the number.
     */
    public static boolean isSensitiveWords(Context context,String content) {
        String rules = SPUtils.getString(context, "SMS_RULES", "SMS_SMART_RULES");
        //本地关键字
        List<SMSKeywordDaoBean> localBeans = SMSKeywordDbController.getInstance(context).searchAll();
        for (SMSKeywordDaoBean localKeyword : localBeans) {
            if (content.contains(localKeyword.getContent())) {
                //允许拦截
                LogUtils.i("短信拦截：拦截--> 本地关键词-" + localKeyword.getContent());
                return true;
            }
        }
        //判断是否是 精准模式，。。 拦截
        if (TextUtils.equals(rules, "SMS_SMART_RULES")) {
            //精准模式
            //网络关键字
            List<SMSKeywordBean> netbeans = SMSNetKeywordDbController.getInstance(context).searchAll();
            for (SMSKeywordBean netKeyword : netbeans) {
                if (content.contains(netKeyword.getKeyContent())) {
                    //允许拦截
                    LogUtils.i("短信拦截：拦截--> 网络关键词-" + netKeyword.getKeyContent());
                    return true;
                }
            }
        }
        return false;
    }
}
