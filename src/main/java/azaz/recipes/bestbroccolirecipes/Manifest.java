/*
 * Exposes the app's custom C2D_MESSAGE permission name as a string constant.
 */
package azaz.recipes.bestbroccolirecipes;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="azaz.recipes.bestbroccolirecipes.permission.C2D_MESSAGE";
    }
}
