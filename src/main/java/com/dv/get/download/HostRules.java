/*
 * Holds a shared in-memory list of HostEntry rules and resolves each per-download setting by
 * layering a task override, a matching host rule and a global Pref value. Writers lock the list
 * and renumber every entry's rank after each change. Readers work on a shallow copy, so rule
 * objects they change are the stored ones. findRule matches the download host against type-0 rules
 * in list order. Type-1 rules are looked up by prefix and hold login and password pairs written
 * through HostDb. Most boolean settings skip host rules and choose between task fields and Pref
 * using a single task flag.
 */
package com.dv.get.download;

import com.download.get.Pref;
import com.download.get.AppUtils;

import java.util.ArrayList;
import java.util.Random;

public final class HostRules {

    private static ArrayList rules = new ArrayList();

    public static int indexOf(final HostEntry rule) {
        synchronized (rules) {
            return rules.indexOf(rule);
        }
    }

    // Rule patterns may start and/or end with '*' as a wildcard.
    public static HostEntry findRule(final String domain) {

        // Both the domain and each rule pattern may hold several comma-separated alternatives; the
        // first rule in list order with any matching pair wins.
        final String[] domainParts = domain.split(",");

        for (String domainPart : domainParts) {

            final ArrayList rules = rulesOfType(0);

            for (final Object item : rules) {

                final HostEntry rule = (HostEntry) item;
                if (rule == null) {
                    continue;
                }

                final String[] ruleParts = rule.url.split(",");

                for (String rulePart : ruleParts) {

                    final boolean startsWithStar = rulePart.startsWith("*");
                    final boolean endsWithStar = rulePart.endsWith("*");
                    // Every '*' is removed, not only the ends. A bare "*" leaves an empty pattern
                    // that the two-star test matches against any domain. Example: "*.example.com"
                    // becomes ".example.com" and matches "cdn.example.com".
                    rulePart = rulePart.replace("*", "");

                    if (startsWithStar && endsWithStar && domainPart.contains(rulePart)) {
                        return rule;
                    }
                    if (startsWithStar && domainPart.endsWith(rulePart)) {
                        return rule;
                    }
                    if (endsWithStar && domainPart.startsWith(rulePart)) {
                        return rule;
                    }
                    // Only this exact comparison ignores case; the wildcard tests are
                    // case-sensitive.
                    if (domainPart.compareToIgnoreCase(rulePart) == 0) {
                        return rule;
                    }
                }
            }
        }

        return null;
    }

    public static String resolveHost(final DownloadTask download) {

        // A set file path wins, and its directory is everything before the last '/':
        // "/sdcard/Download/a.zip" gives "/sdcard/Download". The path must contain a '/', since
        // lastIndexOf otherwise returns -1 and substring throws.
        if (download.filePath.length() != 0) {
            return download.filePath.substring(0, download.filePath.lastIndexOf("/"));
        }

        // Next comes a matching rule's title, then the remembered path, then a path built from the
        // download directory and category.
        final HostEntry rule = findRule(AppUtils.getHost(download.url2));

        if (null == rule) {
            if (Pref.remePath.length() != 0) {
                return Pref.remePath.substring(0);
            }
            final boolean writeToCard = resolveCachedFlag(download);
            return AppUtils.buildPath(
                    writeToCard,
                    Pref.downloadDir,
                    download.categoryId,
                    "/"
            );
        }
        return rule.title.substring(0);
    }

    public static ArrayList copyRules() {
        synchronized (rules) {
            // ArrayList.clone is shallow, so the copy has its own order but shares the HostEntry
            // objects.
            return (ArrayList) rules.clone();
        }
    }

    public static ArrayList rulesOfType(final int type) {
        final ArrayList filtered = new ArrayList();
        final ArrayList all = copyRules();
        for (final Object item : all) {
            final HostEntry rule = (HostEntry) item;
            // Rules are classified by their count field: findRule uses type 0, and putRule and
            // findRuleByName use type 1.
            if (rule != null && rule.count == type) {
                filtered.add(rule);
            }
        }
        return filtered;
    }

    public static void putRule(final String host, final String login, final String password) {

        boolean found = false;
        final ArrayList rules = rulesOfType(1);

        for (final Object item : rules) {

            final HostEntry rule = (HostEntry) item;

            // The host is compared as given, without lowercasing, unlike in findRuleByName.
            // Because the rule is the stored object, setting its fields changes the live list, and
            // only the bulk update is needed to persist it.
            if (rule != null && rule.url.startsWith(host)) {

                found = true;
                rule.note = login;
                rule.extra = password;
                HostDb.updateHostsAsync();
                break;
            }
        }

        // No type-1 rule starts with host, so a new one is appended, which gives it the next rank,
        // and then stored separately.
        if (!found) {

            final HostEntry rule = new HostEntry();

            rule.count = 1;
            rule.url = host;
            rule.note = login;
            rule.extra = password;

            addRule(rule);
            HostDb.addHostAsync(rule);
        }
    }

    public static void addRules(final ArrayList rules) {
        synchronized (HostRules.rules) {
            HostRules.rules.addAll(rules);
            reindex();
        }
    }

    public static HostEntry findRuleByName(final String host) {

        // Lowercases the host before the prefix test, so it finds rules whose url starts with the
        // lowercased host.
        final String host2 = host.toLowerCase();
        final ArrayList rules = rulesOfType(1);

        for (final Object item : rules) {

            final HostEntry rule = (HostEntry) item;
            if (rule != null && rule.url.startsWith(host2)) {
                return rule;
            }
        }
        return null;
    }

    public static String resolveAgent(final DownloadTask download) {

        // URLs containing this marker get a fixed agent string before any other source is checked.
        if (download.url2.contains("vendor.example")) {
            return "DVGet";
        }

        // A non-empty per-task value comes next.
        if (download.checksumType.length() != 0) {
            return download.checksumType;
        }

        final String host = AppUtils.getHost(download.url2);

        // When random agents apply to the host and the user-agent preference is 0, a random pick
        // is used instead of the rule lookup.
        if (AppUtils.useRandomAgent(host) && Pref.getUserAgent() == 0) {
            final String[] userAgents2 = AppUtils.userValues();
            // nextInt(5) + 1 picks indexes 1 to 5, so userValues must return at least six
            // entries. Index 0 is never chosen here.
            return userAgents2[new Random().nextInt(5) + 1];
        }
        final HostEntry rule = findRule(host);
        if (null == rule) {
            // Fills AppUtils.standardUser with the first entry if unset, before the default is
            // requested.
            if (null == AppUtils.standardUser) {
                AppUtils.standardUser = AppUtils.userValues()[0];
            }
            return AppUtils.defaultUser();
        }
        return rule.category;
    }

    public static void clearRules() {
        synchronized (rules) {
            rules.clear();
        }
    }

    public static void addRule(final HostEntry rule) {
        synchronized (rules) {
            rules.add(rule);
            reindex();
        }
    }

    /**
     * Each numeric resolver follows the same order: a non-zero task value, then the matching
     * rule's field, then the global preference. resolveRetries also skips a rule whose group is 0.
     */
    public static int resolveConnections(final DownloadTask download) {

        if (download.connections != 0) {
            return download.connections;
        }

        final String host = AppUtils.getHost(download.url2);
        final HostEntry rule = findRule(host);

        if (rule != null) {
            return rule.type;
        }

        return Pref.getDownloadLoads();
    }

    /**
     * Keeps rank equal to the rule's list index after each add or remove. Callers already hold
     * this lock, which is reentrant.
     */
    private static void reindex() {
        synchronized (rules) {
            for (int i = 0; i < rules.size(); i ++) {
                ((HostEntry) rules.get(i)).rank = i;
            }
        }
    }

    public static void removeRule(final HostEntry rule) {
        synchronized (rules) {
            rules.remove(rule);
            reindex();
        }
    }

    public static int resolveSegments(final DownloadTask download) {
        if (download.segments != 0) {
            return download.segments;
        }
        final String host = AppUtils.getHost(download.url2);
        final HostEntry rule = findRule(host);
        if (rule != null) {
            return rule.state;
        }
        return Pref.getDownloadThreads();
    }

    public static int resolveRetries(final DownloadTask download) {
        if (download.lastResult != 0) {
            return download.lastResult;
        }
        final String host = AppUtils.getHost(download.url2);
        final HostEntry rule = findRule(host);
        if (rule != null && rule.group != 0) {
            return rule.group;
        }
        return Pref.getSpeed();
    }

    public static String resolveFolder(final DownloadTask download) {

        // The order is custom directory, then rule tag, then a card path built from the category.
        if (download.customDir.length() != 0) {
            return download.customDir;
        }

        final HostEntry rule = findRule(AppUtils.getHost(download.url2));

        if (rule != null) {
            return rule.tag;
        }

        // This changes the task itself, not only the returned path.
        if (download.categoryId == -1)
            download.categoryId = 0;

        final boolean writeToCard = resolveCachedFlag(download);

        return AppUtils.buildCardPath(
                writeToCard,
                Pref.getCardPath(),
                download.categoryId,
                "/"
        );
    }

    /**
     * With wifiOnly set, the task's own flag is returned; otherwise the matching downNext
     * preference is used. The next five resolvers pair fields and preferences the same way.
     */
    public static boolean resolveResumable(final DownloadTask download) {

        if (download.wifiOnly) {
            return download.resumable;
        }

        return Pref.downNext1;
    }

    public static boolean resolveScheduled(final DownloadTask download) {

        if (download.wifiOnly) {
            return download.scheduled;
        }

        return Pref.downNext2;
    }

    public static boolean resolveNotifyOnDone(final DownloadTask download) {

        if (download.wifiOnly) {
            return download.notifyOnDone;
        }

        return Pref.downNext3;
    }

    public static boolean resolveRetryOnError(final DownloadTask download) {

        if (download.wifiOnly) {
            return download.autoRetry;
        }

        return Pref.downNext4;
    }

    public static boolean resolveSpeedLimit(final DownloadTask download) {

        if (download.wifiOnly) {
            return download.stopOnError;
        }
        return Pref.downNext5;
    }

    public static boolean resolveVerified(final DownloadTask download) {

        if (download.wifiOnly) {
            return download.verified;
        }

        return Pref.downNext6;
    }

    /**
     * Here the deleted flag selects the task's own value. Without it, a matching rule's priority
     * applies, then the algorithm preference. resolveKeepOnFail and resolveFinished follow the
     * same order.
     */
    public static int resolveMaxSpeed(final DownloadTask download) {

        if (download.deleted) {
            return download.speedLimit;
        }

        final String host = AppUtils.getHost(download.url2);
        final HostEntry rule = findRule(host);

        if (rule != null) {
            return rule.priority;
        }

        return Pref.getAlgorithm();
    }

    public static boolean resolveKeepOnFail(final DownloadTask download) {

        if (download.deleted) {
            return download.keepOnFail;
        }

        final String host = AppUtils.getHost(download.url2);
        final HostEntry rule = findRule(host);

        if (rule != null) {
            return rule.enabled;
        }

        return Pref.restartFlag;
    }

    public static boolean resolveFinished(final DownloadTask download) {

        if (download.deleted) {
            return download.finished;
        }

        final String host = AppUtils.getHost(download.url2);
        final HostEntry rule = findRule(host);

        if (rule != null) {
            return rule.selected;
        }

        return Pref.wifiFlag;
    }

    /**
     * With requiresRetry set, the task's field wins; otherwise a schedule preference is used. The
     * following eight resolvers work the same way.
     */
    public static String resolveCookies(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.planStart;
        }

        return Pref.scheduleStart;
    }

    public static String resolveReferer(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.planStop;
        }

        return Pref.scheduleStop;
    }

    public static boolean resolveNeedsConfirm(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.needsConfirm;
        }

        return Pref.scheduleFlag;
    }

    public static boolean resolveNeedsCheck(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.needsCheck;
        }

        return Pref.scheduleMobi;
    }

    public static boolean resolveAllowRoaming(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.allowRoaming;
        }

        return Pref.scheduleWifi;
    }

    public static boolean resolveAllowBackground(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.allowBackground;
        }

        return Pref.scheduleMode;
    }

    public static boolean resolveSkipVerify(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.skipVerify;
        }

        return Pref.scheduleOnce;
    }

    public static boolean resolveKeepPartial(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.keepPartial;
        }

        return Pref.scheduleExit;
    }

    public static boolean resolveResumeOnBoot(final DownloadTask download) {

        if (download.requiresRetry) {
            return download.resumeOnBoot;
        }

        return Pref.scheduleAlarm;
    }

    // Stores the global card setting on the task as "true"/"false" the first time it is needed.
    private static boolean resolveCachedFlag(final DownloadTask download) {

        // Decodes the stored word by length: "true" has four characters and "false" has five, so a
        // length of four reads as true and anything longer as false. A shorter value means nothing
        // is stored yet.
        if (download.checksum.length() == 4) {
            return true;
        } else if (download.checksum.length() >= 4) {
            return false;
        }

        download.checksum = Pref.catsFlag ? "true" : "false";
        return Pref.catsFlag;
    }
}
