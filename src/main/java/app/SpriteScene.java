package app;

import com.mascotcapsule.micro3d.v3.ActionTable;

/**
 * The three fighters' models, shared by the character select and the fight.
 */
final class SpriteScene {
   static final SpriteScene group = new SpriteScene();
   FighterSprite[] sprites = new FighterSprite[3];

   private SpriteScene() {
      ActionTable actions = null;
      try {
         actions = new ActionTable("/fighter.mtra");
      } catch (Exception e) {
      }

      for(int i = 0; i < this.sprites.length; ++i) {
         this.sprites[i] = new FighterSprite("/fighter" + i + ".mbac", actions);
      }
   }
}
