/*
 * Immutable result of checking one app's domains: a JSON detail string and a threat flag, compared
 * and hashed by both fields.
 */
package app.domaincheck;

/*
    - json : JSON字符串；空字符串表示无细节。
    - risk : 是否存在 THREAT 发现。
*/
public final class Evidence
{
    public final String json;
    public final boolean risk;
    public Evidence(String json, boolean risk){
        this.json=json;
        this.risk=risk;
    }
    public final boolean equals(Object obj){
        if(this!=obj){
            if(obj instanceof Evidence){
                Evidence evidence = (Evidence) obj;
                if(!this.json.equals(evidence.json)||this.risk!=evidence.risk)
                    return false;
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode(){
        // Combines the string hash with the 1231/1237 values that Boolean.hashCode uses, so
        // objects with equal json and risk always hash alike, as equals requires.
        return (((this.json.hashCode())*31)+(this.risk?1231:1237));
    }
    public final String toString(){
        return "Evidence(json=" + this.json + ", risk=" + this.risk + ")";
    }

}
