/* Plain stand-in for the ad service's rule: one ad platform's app id, weight and ad unit ids, only kept. */
package unnamed;

public class AdRule {

    public String appId;
    public AdPlatform platform;
    public int weight;
    public String[] ruleIds, shortRuleIds, longRuleIds;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPlatform(AdPlatform platform) {
        this.platform = platform;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setRuleIds(String[] ids) {
        ruleIds = ids;
    }

    public void setShortRuleIds(String[] ids) {
        shortRuleIds = ids;
    }

    public void setLongRuleIds(String[] ids) {
        longRuleIds = ids;
    }
}
