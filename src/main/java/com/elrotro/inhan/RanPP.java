/*
 * Configures the app process at startup: it keeps a static reference to itself, builds a list of
 * two ad rules, and hands them to AdManager.init together with an app key, an activity class, a
 * layout array and a class array. AppSetup.init then runs last. The first rule uses the PRIMARY
 * platform with weight 8 and six ids split across three lists. The second rule uses SECONDARY with
 * weight 5 and has all three lists empty.
 */
package com.elrotro.inhan;

import androidx.multidex.MultiDexApplication;

import com.bolan.baichuan.Bai;
import com.bolan.baichuan.Chuan;
import com.elrotro.inhan.activity.JieAct;
import com.elrotro.inhan.photocollage.vic.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdManager;
import unnamed.AdPlatform;
import unnamed.AdRule;
import unnamed.AppSetup;
import unnamed.StringArrays;

public class RanPP extends MultiDexApplication {

    /**
     * Assigned in onCreate, so it stays null until the application's onCreate has run.
     */
    public static RanPP instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Rules are added in order, so PRIMARY sits at index 0 and SECONDARY at index 1 of the
        // list passed to AdManager.init.
        List<AdRule> ruleList = new ArrayList<>();

        List<String> ruleIDList;
        List<String> shortRuleIDList;
        List<String> longRuleIDList;
        {
            ruleIDList = new ArrayList<>();
            shortRuleIDList = new ArrayList<>();
            longRuleIDList = new ArrayList<>();
            AdRule rule = new AdRule();
            rule.setAppId("YOUR_ADMOB_APP_ID");
            rule.setPlatform(AdPlatform.PRIMARY);
            rule.setWeight(8);
            longRuleIDList.add("YOUR_AD_UNIT_ID_1");
            longRuleIDList.add("YOUR_AD_UNIT_ID_2");
            longRuleIDList.add("YOUR_AD_UNIT_ID_3");
            ruleIDList.add("YOUR_AD_UNIT_ID_4");
            ruleIDList.add("YOUR_AD_UNIT_ID_5");
            ruleIDList.add("YOUR_AD_UNIT_ID_6");
            // The short list copies the regular list's contents. The regular and short arrays
            // therefore carry the same three ids, while the long array holds a separate three.
            shortRuleIDList.addAll(ruleIDList);

            //广告管理设置广告id
            rule.setRuleIds(StringArrays.of(ruleIDList.toArray()));
            rule.setShortRuleIds(StringArrays.of(shortRuleIDList.toArray()));
            rule.setLongRuleIds(StringArrays.of(longRuleIDList.toArray()));
            ruleList.add(rule);

            // Fresh lists are created so the second rule does not share or add to the first rule's
            // lists. Nothing is added to them, so all three arrays passed for this rule have zero
            // length.
            ruleIDList = new ArrayList<>();
            shortRuleIDList = new ArrayList<>();
            longRuleIDList = new ArrayList<>();
            rule = new AdRule();
            rule.setPlatform(AdPlatform.SECONDARY);
            rule.setWeight(5);
            //广告管理设置广告id
            rule.setRuleIds(StringArrays.of(ruleIDList.toArray()));
            rule.setShortRuleIds(StringArrays.of(shortRuleIDList.toArray()));
            rule.setLongRuleIds(StringArrays.of(longRuleIDList.toArray()));
            ruleList.add(rule);
        }

        // Runs only after both rules are in ruleList, and before AppSetup.init.
        AdManager.init(this,
                "YOUR_APP_KEY",
                JieAct.class,
                ruleList,
                new Integer[]{R.layout.act_play},
                new Class[]{Bai.class, Chuan.class});

        AppSetup.init(this);
    }
}
