// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.menus;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Children: 0 the normal image, 1 the selected one, 2 the disabled one (when given); only the
 * image of the current state is visible.
 */
public class CCMenuItemImage extends CCMenuItem {
    private final CCSprite normalImage;
    private final CCSprite selectedImage;
    private final CCSprite disabledImage;

    private CCMenuItemImage(String normal, String selected, String disabled, Object target, String selector) {
        super(target, selector);
        normalImage = image(normal);
        selectedImage = image(selected);
        disabledImage = disabled == null ? null : image(disabled);
        setContentSize(normalImage.getContentSize());
        updateImages();
    }

    public static CCMenuItemImage item(String normal, String selected, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, null, target, selector);
    }

    public static CCMenuItemImage item(String normal, String selected, String disabled, Object target, String selector) {
        return new CCMenuItemImage(normal, selected, disabled, target, selector);
    }

    @Override
    public void setIsEnabled(boolean enabled) {
        super.setIsEnabled(enabled);
        updateImages();
    }

    @Override
    public void selected() {
        super.selected();
        updateImages();
    }

    @Override
    public void unselected() {
        super.unselected();
        updateImages();
    }

    private CCSprite image(String file) {
        CCSprite sp = CCSprite.sprite(file);
        sp.setAnchorPoint(CGPoint.ccp(0, 0));
        sp.setPosition(0, 0);
        addChild(sp);
        return sp;
    }

    private void updateImages() {
        CCSprite shown = normalImage;
        if (!isEnabled() && disabledImage != null) {
            shown = disabledImage;
        } else if (isSelected()) {
            shown = selectedImage;
        }
        normalImage.setVisible(shown == normalImage);
        selectedImage.setVisible(shown == selectedImage);
        if (disabledImage != null) {
            disabledImage.setVisible(shown == disabledImage);
        }
    }
}
