package app.domaincheck;

import java.net.IDN;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class DomainExtractorKt {
    public static final ic.f_2 DOMAIN_REGEX;

    static {
        DOMAIN_REGEX = new ic.f_2("(?i)https?://[^\\s<>\\\"'\\u0000-\\u001f]+|(?<![\\p{L}\\p{N}_@./:-])(?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]{0,61}[\\p{L}\\p{N}])?\\.)+[\\p{L}]{2,63}(?::[0-9]{1,5})?(?:/[^\\s<>\\\"'\\u0000-\\u001f]*)?");
    }

    public static final DomainSearchResult extractDomains(String text) {
        LinkedHashSet found = new LinkedHashSet();
        boolean exceeded = text.length() > 32768;
        hc.c_2 matches = ic.f_2.a(DomainExtractorKt.DOMAIN_REGEX, ic.g_2.j0(32768, text));
        hc.b_2 matchIterator = new hc.b_2(matches);
        while(matchIterator.hasNext()) {
            String matched = ((ic.d_2) matchIterator.next()).a.group();
            // Drop trailing punctuation that the match picked up from the surrounding text.
            char[] trailing = {'.', ',', ';', ')', ']', '}', '!', '?'};
            int end = matched.length();
            while(end > 0) {
                char last = matched.charAt(end - 1);
                boolean trim = false;
                for(char c : trailing) {
                    if(last == c) {
                        trim = true;
                        break;
                    }
                }
                if(!trim) {
                    break;
                }
                end--;
            }
            String stripped = matched.subSequence(0, end).toString();
            if(!ic.o_2.T(stripped, "http://", true) && !ic.o_2.T(stripped, "https://", true)) {
                stripped = "https://".concat(stripped);
            }

            okhttp3.HttpUrl parsedUrl = okhttp3.HttpUrl.i(stripped);
            String host = null;
            String rawHost;
            if(parsedUrl == null) {
                rawHost = null;
            }
            else {
                rawHost = parsedUrl.d;
            }
            if(rawHost != null) {
                host = DomainExtractorKt.normalizeHost(rawHost);
            }
            if(host == null || !found.contains(host) && found.size() >= 20) {
                exceeded = true;
                continue;
            }
            found.add(host);
        }
        return new DomainSearchResult(pb.i.s0(found), exceeded);
    }

    public static final String normalizeHost(String hostRaw) {
        Object result;
        try {
            if(hostRaw.length() <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            for(int i = 0; i < hostRaw.length(); ++i) {
                char c = hostRaw.charAt(i);
                if(android.support.v4.media.session.a_2.x(c) || ic.g_2.V("/:@\\?#%", c)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            String host = hostRaw.endsWith(".") ? hostRaw.substring(0, hostRaw.length() - 1) : hostRaw;
            String s = IDN.toASCII(host, 2);
            Locale locale0 = Locale.ROOT;
            String lowercase = s.toLowerCase(locale0);
            if(lowercase.length() > 253 || !ic.g_2.V(lowercase, '.')) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            // A host made only of digits and dots is rejected.
            boolean numeric = true;
            for(int i1 = 0; i1 < lowercase.length(); ++i1) {
                if(!Character.isDigit(lowercase.charAt(i1)) && lowercase.charAt(i1) != '.') {
                    numeric = false;
                    break;
                }
            }
            if(numeric) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            List list0 = ic.g_2.h0(lowercase, new char[]{'.'});
            if(!list0.isEmpty()) {
                for(Object object0: list0) {
                    String label = (String) object0;
                    int v1 = label.length();
                    if(1 > v1 || v1 >= 0x40 || label.length() > 0 && android.support.v4.media.session.a_2.q(label.charAt(0), '-', false) || label.length() > 0 && android.support.v4.media.session.a_2.q(label.charAt(label.length() - 1), '-', false)) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                }
            }
            result = lowercase;
        }
        catch(Throwable throwable0) {
            result = new kotlin.Result.Failure(throwable0);
        }
        return (String) (result instanceof kotlin.Result.Failure ? null : result);
    }
}
