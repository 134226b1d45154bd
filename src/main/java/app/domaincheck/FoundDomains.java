/*
 * Holds the domains pulled from one APK file and a flag telling whether that extraction stopped
 * short; LinkScanner reads both fields when it merges several files of one app.
 */
package app.domaincheck;

import java.util.List;

public final class FoundDomains
{
    /**
     * A raw List that LinkScanner iterates as strings; equals and hashCode use the list's own
     * element-wise versions.
     */
    public final List domains;
    public final boolean incomplete;
    public FoundDomains(List domains,boolean incomplete){
        this.domains=domains;
        this.incomplete=incomplete;
    }
    public final boolean equals(Object obj){
        if(this!=obj){
            if(obj instanceof FoundDomains){
                FoundDomains foundDomains = (FoundDomains) obj;
                if(!this.domains.equals(foundDomains.domains)||this.incomplete!=foundDomains.incomplete)
                    return false;
                return true;
            }
            return false;
        }
        return true;
    }

    public final int hashCode(){
        // Same scheme as Evidence: the list hash times 31, plus 1231 for true or 1237 for false.
        return (((this.domains.hashCode())*31)+(this.incomplete?1231:1237));
    }
    public final String toString(){
        return "Found(domains=" + this.domains + ", incomplete=" + this.incomplete + ")";
    }
}
