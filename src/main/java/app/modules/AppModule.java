/*
 * Single type combining ModuleOptions and ModuleInitializer, which ModuleLoader returns.
 */
package app.modules;

@Deprecated
public interface AppModule extends ModuleOptions, ModuleInitializer {
}
