// Stand-in for Tapsell Plus's ClassChecker: whether an ad network's class is on the class path.
package ir.tapsell.plus;

public class ClassChecker {
    public static boolean isClassPresent(String className) {
        try {
            Class.forName(className, false, ClassChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
