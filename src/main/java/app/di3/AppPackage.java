/*
 * Supplies the application's package name as a fixed string constant.
 */
package app.di3;

public final class AppPackage {
    public final String getPackageName() {
        return "org.example.depositapp";
    }
}
