/*
 * Maps each build flavour to the fully qualified name of a provider class; DOGFOOD and RELEASE
 * share one name, so the name alone cannot tell them apart.
 */
package unnamed;

public enum SpecialTypesProviderClass {
    ENG("com.google.android.apps.camera.specialtypes.SpecialTypesProviderEnq"),
    FISHFOOD("com.google.android.apps.camera.specialtypes.SpecialTypesProviderNext"),
    DOGFOOD("com.google.android.apps.camera.specialtypes.SpecialTypesProvider"),
    RELEASE("com.google.android.apps.camera.specialtypes.SpecialTypesProvider");
    
    public final String providerClassName;

    private SpecialTypesProviderClass(String str) {
        this.providerClassName = str;
    }
}
