// Training server stand-in (not the real training server): course catalogue: banners, directories, followed categories, course lists, detail, joining.
package server;

final class CatalogApi {

    private CatalogApi() {
    }

    static void register(Routes routes, State state) {
    }
}
