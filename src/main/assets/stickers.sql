INSERT INTO files (file_name, parent, uri, type) VALUES ('red_circle.png', '', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/red_circle.png', 'file');
INSERT INTO files (file_name, parent, uri, type) VALUES ('blue_triangle.png', '', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/blue_triangle.png', 'file');
INSERT INTO files (file_name, parent, uri, type) VALUES ('circles', '', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/circles/', 'folder');
INSERT INTO files (file_name, parent, uri, type) VALUES ('orange_circle.png', 'circles', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/circles/orange_circle.png', 'file');
INSERT INTO files (file_name, parent, uri, type) VALUES ('purple_circle.png', 'circles', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/circles/purple_circle.png', 'file');
INSERT INTO files (file_name, parent, uri, type) VALUES ('squares', '', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/squares/', 'folder');
INSERT INTO files (file_name, parent, uri, type) VALUES ('green_square.png', 'squares', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/squares/green_square.png', 'file');
INSERT INTO files (file_name, parent, uri, type) VALUES ('teal_square.png', 'squares', 'content://palmeralabs.template.com.ContentProvider.AssetsProvider.app_photobomb/squares/teal_square.png', 'file');
