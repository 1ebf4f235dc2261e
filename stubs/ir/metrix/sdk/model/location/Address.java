// Stand-in for the Metrix SDK's location Address (ir.metrix.sdk.model.location): the address type AndroidLocation carries; the stand-in collects no location.
package ir.metrix.sdk.model.location;

public class Address {
}
