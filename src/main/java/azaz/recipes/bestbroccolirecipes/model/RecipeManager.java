/*
 * Declares a class with no members, holding no data or behavior.
 */
package azaz.recipes.bestbroccolirecipes.model;

public class RecipeManager {
}
