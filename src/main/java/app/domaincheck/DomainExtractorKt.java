package app.domaincheck;

import java.net.IDN;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;

public final class DomainExtractorKt {
    public static final kotlin.text.Regex DOMAIN_REGEX;

    static {
        DOMAIN_REGEX = new kotlin.text.Regex("(?i)https?://[^\\s<>\\\"'\\u0000-\\u001f]+|(?<![\\p{L}\\p{N}_@./:-])(?:[\\p{L}\\p{N}](?:[\\p{L}\\p{N}-]{0,61}[\\p{L}\\p{N}])?\\.)+[\\p{L}]{2,63}(?::[0-9]{1,5})?(?:/[^\\s<>\\\"'\\u0000-\\u001f]*)?");
    }

    public static final DomainSearchResult extractDomains(String text) {
        LinkedHashSet found = new LinkedHashSet();
        boolean exceeded = text.length() > 32768;
        kotlin.sequences.Sequence matches = DomainExtractorKt.DOMAIN_REGEX.findAll(kotlin.text.StringsKt.take(text, 32768), 0);
        java.util.Iterator matchIterator = matches.iterator();
        while(matchIterator.hasNext()) {
            String matched = ((kotlin.text.MatchResult) matchIterator.next()).getValue();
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
            if(!kotlin.text.StringsKt.startsWith(stripped, "http://", true) && !kotlin.text.StringsKt.startsWith(stripped, "https://", true)) {
                stripped = "https://".concat(stripped);
            }

            okhttp3.HttpUrl parsedUrl = okhttp3.HttpUrl.parse(stripped);
            String host = null;
            String rawHost;
            if(parsedUrl == null) {
                rawHost = null;
            }
            else {
                rawHost = parsedUrl.host();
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
        return new DomainSearchResult(kotlin.collections.CollectionsKt.toList(found), exceeded);
    }

    public static final String normalizeHost(String hostRaw) {
        Object result;
        try {
            if(hostRaw.length() <= 0) {
                throw new IllegalArgumentException("Failed requirement.");
            }
            for(int i = 0; i < hostRaw.length(); ++i) {
                char c = hostRaw.charAt(i);
                if(kotlin.text.CharsKt.isWhitespace(c) || kotlin.text.StringsKt.contains("/:@\\?#%", c, false)) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            String host = hostRaw.endsWith(".") ? hostRaw.substring(0, hostRaw.length() - 1) : hostRaw;
            String s = IDN.toASCII(host, 2);
            Locale locale0 = Locale.ROOT;
            String lowercase = s.toLowerCase(locale0);
            if(lowercase.length() > 253 || !kotlin.text.StringsKt.contains(lowercase, '.', false)) {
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
            List list0 = kotlin.text.StringsKt.split(lowercase, new char[]{'.'}, false, 0);
            if(!list0.isEmpty()) {
                for(Object object0: list0) {
                    String label = (String) object0;
                    int v1 = label.length();
                    if(1 > v1 || v1 >= 0x40 || label.length() > 0 && kotlin.text.CharsKt.equals(label.charAt(0), '-', false) || label.length() > 0 && kotlin.text.CharsKt.equals(label.charAt(label.length() - 1), '-', false)) {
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
