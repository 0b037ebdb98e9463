// Stands for the AdWords conversion-tracking SDK's base class of its reporters.
package app.conversion;

public abstract class ReporterBase {
}
