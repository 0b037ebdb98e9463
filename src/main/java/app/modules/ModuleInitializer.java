/*
 * One-method hook, initialize, that AppModule implementations supply.
 */
package app.modules;

@Deprecated
public interface ModuleInitializer {
    void initialize();
}
