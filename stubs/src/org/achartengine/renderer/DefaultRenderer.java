// Stand-in for achartengine's DefaultRenderer (achartengine is not served by any registry): the app only declares
// an unused field of this type (PortfolioMainFragment), so the class has no members.
package org.achartengine.renderer;

public class DefaultRenderer {
}
